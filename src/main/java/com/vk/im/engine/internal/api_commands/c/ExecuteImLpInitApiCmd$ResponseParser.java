/*
 * Turns the raw body of the long-poll init call into an ExecuteImLpInitApiCmd$Response.
 */
package com.vk.im.engine.internal.api_commands.c;

import com.vk.api.sdk.VKApiResponseParser;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads ts and pts of the "response" object. */
public final class ExecuteImLpInitApiCmd$ResponseParser implements VKApiResponseParser<ExecuteImLpInitApiCmd$Response> {
    @Override
    public ExecuteImLpInitApiCmd$Response parse(String body) throws VKApiException {
        // If "response", ts or pts is missing or is not a number, JSONException is thrown and
        // rethrown as VKApiIllegalResponseException, so no partial response is ever returned.
        try {
            JSONObject response = new JSONObject(body).getJSONObject("response");
            return new ExecuteImLpInitApiCmd$Response(response.getLong("ts"), response.getLong("pts"));
        } catch (JSONException e) {
            throw new VKApiIllegalResponseException(e);
        }
    }
}
