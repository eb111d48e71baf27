/* Part of the API server stand-in (see ApiServer): the likes section, likes of any item by type. */
package com.vk.api.server

import org.json.JSONObject

class LikesSection(server: ApiServer) : ApiSection(server) {
    /** Who likes each item, by "type owner_item". */
    private val likers = HashMap<String, MutableSet<Int>>()

    init {
        method("likes.add") { call -> answer(likers(call).apply { add(ApiServer.CURRENT_USER_ID) }) }
        method("likes.delete") { call -> answer(likers(call).apply { remove(ApiServer.CURRENT_USER_ID) }) }
    }

    fun likers(type: String, ownerId: Int, itemId: Int): MutableSet<Int> =
            likers.getOrPut("$type ${ownerId}_$itemId") { LinkedHashSet() }

    /** The API's likes object of an item: its count and whether the current user likes it. */
    fun likesOf(type: String, ownerId: Int, itemId: Int): JSONObject = likers(type, ownerId, itemId).let {
        JSONObject().put("count", it.size).put("user_likes", if (ApiServer.CURRENT_USER_ID in it) 1 else 0)
    }

    private fun likers(call: ApiCall) = likers(call.string("type"), call.int("owner_id"), call.int("item_id"))

    private fun answer(likers: Set<Int>) = JSONObject().put("likes", likers.size)
}
