/* Part of the API server stand-in (see ApiServer): the friends section and its state. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class FriendsSection(server: ApiServer) : ApiSection(server) {
    /** The current user's friends and the users who asked to become friends, by user id. */
    val friends = LinkedHashSet<Int>()
    val requests = LinkedHashSet<Int>()

    private val users get() = server.section<UsersSection>().users

    init {
        friends += 2
        requests += 3
        method("friends.get") { call ->
            val ids = friends.toList()
            val items = if (call.optString("fields").isNullOrEmpty()) JSONArray(ids)
            else JSONArray(ids.map { JSONObject(users.getValue(it).toString()).put("is_friend", 1) })
            JSONObject().put("count", ids.size).put("items", items)
        }
        method("friends.getRequests") { call ->
            val ids = requests.toList()
            val items = if (call.optInt("extended") == 1) JSONArray(ids.map { users.getValue(it) }) else JSONArray(ids)
            JSONObject().put("count", ids.size).put("items", items)
        }
        method("friends.add") { call ->
            val id = call.int("user_id")
            if (id !in users) throw ApiError(177, "User not found")
            // The id goes straight into friends and the answer is always 1, whereas the real
            // friends.add sends a request and answers 1, 2 or 4.
            friends.add(id) || true
        }
        method("friends.search") { call ->
            val query = call.optString("q").orEmpty().lowercase()
            val found = friends.map { users.getValue(it) }.filter { user ->
                listOf("first_name", "last_name").any { user.getString(it).lowercase().startsWith(query) }
            }
            JSONObject().put("count", found.size).put("items", JSONArray(found.map { JSONObject(it.toString()).put("domain", "id" + it.getInt("id")) }))
        }
    }
}
