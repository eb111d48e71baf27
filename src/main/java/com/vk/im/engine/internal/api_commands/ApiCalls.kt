/*
 * Each pair becomes one request parameter, and the parser returns the untyped value under
 * "response". Callers cast that value to the JSONObject or JSONArray they expect.
 */
package com.vk.im.engine.internal.api_commands

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.ImEnvironment
import org.json.JSONException
import org.json.JSONObject

/** Calls the API [method] with [params] (v 5.93) and gives the answer's "response". */
internal fun ImEnvironment.callApi(method: String, vararg params: Pair<String, Any>, awaitNetwork: Boolean = true): Any = apiManager.execute(MethodCall.Builder()
        .method(method)
        .apply { params.forEach { param(it.first, it.second) } }
        .awaitNetwork(awaitNetwork)
        .version("5.93")
        .build(), VKApiResponseParser { body ->
    try {
        // A body that is not JSON, or that has no "response", throws JSONException, which is
        // reported as an illegal response.
        JSONObject(body).get("response")
    } catch (e: JSONException) {
        throw VKApiIllegalResponseException(e)
    }
})
