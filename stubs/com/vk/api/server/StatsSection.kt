/* Part of the API server stand-in (see ApiServer): the stats section, the app's statistics events. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class StatsSection(server: ApiServer) : ApiSection(server) {
    /** The events received, oldest first. */
    val events = ArrayList<JSONObject>()

    init {
        method("stats.trackEvents") { call ->
            val list = try {
                JSONArray(call.string("events"))
            } catch (e: JSONException) {
                throw ApiError.param("events")
            }
            for (i in 0 until list.length()) events.add(list.optJSONObject(i) ?: throw ApiError.param("events"))
            true
        }
    }
}
