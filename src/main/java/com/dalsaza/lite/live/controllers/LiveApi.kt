package com.dalsaza.lite.live.controllers

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.vk.api.base.ApiRequest
import io.reactivex.Observable
import org.json.JSONArray
import org.json.JSONObject

/** Calls [method] with [params] on the io scheduler; [reader] reads the whole answer, on the main thread it is handed on. */
internal fun <T> call(method: String, vararg params: Pair<String, Any>, reader: (JSONObject) -> T): Observable<T> {
    val request = object : ApiRequest<T>(method) {
        override fun parse(json: JSONObject): T = reader(json)
    }
    params.forEach { (name, value) -> request.param(name, value.toString()) }
    return request.toUiObservable()
}

internal fun isOne(json: JSONObject) = json.getInt("response") == 1

internal fun JSONArray?.objects(): List<JSONObject> = (0 until (this?.length() ?: 0)).map { this!!.getJSONObject(it) }

internal fun items(json: JSONObject) = json.getJSONObject("response").getJSONArray("items").objects()

/** The answer's profiles by id and its groups by negative id. */
internal fun owners(json: JSONObject) = json.getJSONObject("response").let { response ->
    response.optJSONArray("profiles").objects().map(::UserProfile).associateBy { it.uid } to
            response.optJSONArray("groups").objects().map(::Group).associateBy { -it.id }
}
