/* Part of the API server stand-in (see ApiServer): the groups section and its state. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class GroupsSection(server: ApiServer) : ApiSection(server) {
    /** Groups by positive id, in the API's group shape; as an owner a group's id is negative. */
    val groups = LinkedHashMap<Int, JSONObject>()

    init {
        add(1, "City News", "page")
        add(2, "Music Club", "group")
        method("groups.getById") { call ->
            val ids = call.optInts("group_ids") ?: listOf(call.int("group_id"))
            // Only numeric ids get through; the real groups.getById also accepts short names.
            JSONArray(ids.map { groups[it] ?: throw ApiError(100, "Invalid group id") })
        }
    }

    fun add(id: Int, name: String, type: String): JSONObject =
            JSONObject().put("id", id).put("name", name).put("type", type).put("is_closed", 0).also { groups[id] = it }
}
