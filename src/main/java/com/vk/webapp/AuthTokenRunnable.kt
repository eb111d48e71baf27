/*
 * Reads the page's request and calls apps.getAuthToken with its app_id and scope. The answer is
 * delivered through toUiObservable and sent back as VKWebAppAccessTokenReceived, tagged with the
 * same request_id; failures go to ErrorLogger.
 */
package com.vk.webapp

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Hands the page an access token for the request's app and scopes ({"app_id", "scope", "request_id"}). */
class AuthTokenRunnable(private val bridge: VkUiFragmentJsBridge, private val data: String) : Runnable {
    override fun run() {
        val request = JSONObject(data)
        object : ApiRequest<JSONObject>("apps.getAuthToken") {
            // The token object returned here is the one tagged with request_id, so the page can
            // match the answer to its call.
            override fun parse(json: JSONObject) = json.getJSONObject("response")
        }.param("app_id", request.optInt("app_id")).param("scope", request.optString("scope"))
                .toUiObservable()
                .subscribe({ bridge.sendEvent("VKWebAppAccessTokenReceived", it.put("request_id", request.optString("request_id"))) }, ErrorLogger)
    }
}
