/* Part of the API server stand-in (see ApiServer): the likes section, likes of any item by type. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class LikesSection(server: ApiServer) : ApiSection(server) {
    /** Who likes each item, by "type owner_item", in the order they liked it. */
    private val likers = HashMap<String, MutableSet<Int>>()

    init {
        likers("post", -1, 10).addAll(listOf(2, 3))
        likers("post", 2, 11).add(3)
        method("likes.add") { call -> like(call, true) }
        method("likes.delete") { call -> like(call, false) }
        method("likes.getList") { call ->
            val users = server.section<UsersSection>().users
            // The stand-in's users are all the user's friends, so friends_only leaves the list as it is.
            val items = likers(call).mapNotNull { users[it] }
            // items always holds full user objects, whereas the real likes.getList gives bare user
            // ids unless extended=1.
            JSONObject().put("count", items.size).put("items", JSONArray(items))
        }
    }

    fun likers(type: String, ownerId: Int, itemId: Int): MutableSet<Int> =
            likers.getOrPut("$type ${ownerId}_$itemId") { LinkedHashSet() }

    /** The API's likes object of an item: its count and whether the current user likes it. */
    fun likesOf(type: String, ownerId: Int, itemId: Int): JSONObject = likers(type, ownerId, itemId).let {
        JSONObject().put("count", it.size).put("user_likes", if (ApiServer.CURRENT_USER_ID in it) 1 else 0)
    }

    private fun likers(call: ApiCall) = likers(call.string("type"), call.int("owner_id"), call.int("item_id"))

    /** A post or wall comment must exist; other items are kept by other sections and taken as they come. */
    private fun like(call: ApiCall, add: Boolean): JSONObject {
        val wall = server.section<WallSection>()
        val itemId = call.int("item_id")
        val post = if (call.string("type") == "post") wall.find("${call.int("owner_id")}_$itemId") else null
        if (call.string("type") == "comment" && wall.comments.values.none { list -> list.any { it.getInt("id") == itemId } }) {
            throw ApiError(100, "Comment not found")
        }
        val likers = likers(call)
        if (add) likers.add(ApiServer.CURRENT_USER_ID) else likers.remove(ApiServer.CURRENT_USER_ID)
        val answer = JSONObject().put("likes", likers.size)
        if (post != null) answer.put("reposts", wall.view(post).getJSONObject("reposts").getInt("count"))
        return answer
    }
}
