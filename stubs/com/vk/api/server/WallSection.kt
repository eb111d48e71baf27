/* Part of the API server stand-in (see ApiServer): the wall section and its posts. */
package com.vk.api.server

import org.json.JSONObject

class WallSection(server: ApiServer) : ApiSection(server) {
    /** Posts in the order made: id, owner_id, from_id, date (seconds), text. */
    val posts = ArrayList<JSONObject>()

    init {
        method("wall.post") { call ->
            val id = posts.size + 1
            posts += JSONObject().put("id", id).put("owner_id", call.optInt("owner_id", ApiServer.CURRENT_USER_ID))
                    .put("from_id", ApiServer.CURRENT_USER_ID).put("date", System.currentTimeMillis() / 1000)
                    .put("text", call.string("message"))
            JSONObject().put("post_id", id)
        }
    }
}
