/*
 * Base for calls that read true only when "response" is exactly 1.
 */
package com.vk.api.base

import org.json.JSONObject

/** A call whose answer is 1 on success. */
abstract class BooleanRequest(method: String) : ApiRequest<Boolean>(method) {
    override fun parse(json: JSONObject) = json.getInt("response") == 1
}
