/*
 * Shared helpers for the live controllers: call wraps an ApiRequest around a reader, while isOne
 * and items read common answer shapes.
 */
package com.dalsaza.lite.live.controllers

import com.vk.api.base.ApiRequest
import com.vk.api.wall.objects
import io.reactivex.Observable
import org.json.JSONObject

/** Calls [method] with [params] on the io scheduler; [reader] reads the whole answer, on the main thread it is handed on. */
internal fun <T> call(method: String, vararg params: Pair<String, Any>, reader: (JSONObject) -> T): Observable<T> {
    val request = object : ApiRequest<T>(method) {
        override fun parse(json: JSONObject): T = reader(json)
    }
    // Every value goes through toString, so ints and booleans arrive as text.
    params.forEach { (name, value) -> request.param(name, value.toString()) }
    return request.toUiObservable()
}

/**
 * Only a response of exactly 1 is true; a missing key makes getInt throw.
 */
internal fun isOne(json: JSONObject) = json.getInt("response") == 1

internal fun items(json: JSONObject) = json.getJSONObject("response").getJSONArray("items").objects()

