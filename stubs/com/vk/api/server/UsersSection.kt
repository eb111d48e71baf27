/* Part of the API server stand-in (see ApiServer): the users section and its state. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class UsersSection(server: ApiServer) : ApiSection(server) {
    /** Users by id, in the API's user shape. */
    val users = LinkedHashMap<Int, JSONObject>()

    init {
        add(ApiServer.CURRENT_USER_ID, "Alex", "Morgan", 2)
        add(2, "Maria", "Ivanova", 1)
        add(3, "Oleg", "Sokolov", 2)
        method("users.get") { call ->
            val ids = call.optInts("user_ids") ?: listOf(ApiServer.CURRENT_USER_ID)
            // Users are looked up by numeric id only, while the API's user_ids also accepts short
            // names.
            JSONArray(ids.map { users[it] ?: throw ApiError(113, "Invalid user id") })
        }
    }

    /** Adds a user; [sex] as the API numbers it (1 female, 2 male, 0 unknown). */
    fun add(id: Int, firstName: String, lastName: String, sex: Int = 0): JSONObject =
            JSONObject().put("id", id).put("first_name", firstName).put("last_name", lastName).put("sex", sex).also { users[id] = it }
}
