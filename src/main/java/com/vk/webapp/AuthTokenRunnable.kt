package com.vk.webapp

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * Gets the page an access token from the API for the app and scopes the request names
 * ({"app_id", "scope", "request_id"}) and hands it to the page.
 */
class AuthTokenRunnable(private val bridge: VkUiFragmentJsBridge, private val data: String) : Runnable {
    override fun run() {
        val request = JSONObject(data)
        object : ApiRequest<JSONObject>("apps.getAuthToken") {
            override fun parse(json: JSONObject) = json.getJSONObject("response")
        }.param("app_id", request.optInt("app_id")).param("scope", request.optString("scope"))
                .toUiObservable()
                .subscribe({ bridge.sendEvent("VKWebAppAccessTokenReceived", it.put("request_id", request.optString("request_id"))) }, ErrorLogger)
    }
}
