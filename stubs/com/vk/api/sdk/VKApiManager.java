/*
 * Stand-in for the API SDK (com.vk.api.sdk), outside code that no registry serves. Sends each call as
 * an HTTP form POST to the API base address, the system property "vk.api.base" (default: this
 * machine's loopback, where the stand-in server of stubs/com/vk/api/server listens), and turns the
 * API's error answer into VKApiExecutionException with the server's code.
 */
package com.vk.api.sdk;

import com.vk.api.internal.MethodCall;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class VKApiManager {
    /** The setting that holds the API base address; a method name is added to it. */
    public static final String BASE_URL_PROPERTY = "vk.api.base";

    public static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "http://localhost:8250/method/");
    }

    public <T> T execute(MethodCall call, VKApiResponseParser<T> parser)
            throws InterruptedException, IOException, VKApiException {
        StringBuilder form = new StringBuilder();
        if (call.getVersion() != null) {
            form.append("v=").append(URLEncoder.encode(call.getVersion(), "UTF-8"));
        }
        for (Map.Entry<String, String> param : call.getParams().entrySet()) {
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection =
                (HttpURLConnection) new URL(baseUrl() + call.getMethod()).openConnection();
        String body;
        try {
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(30_000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
        JSONObject error;
        try {
            error = new JSONObject(body).optJSONObject("error");
        } catch (JSONException e) {
            throw new VKApiIllegalResponseException(e);
        }
        if (error != null) {
            throw new VKApiExecutionException(error.optInt("error_code"), error.optString("error_msg"));
        }
        return parser.parse(body);
    }
}
