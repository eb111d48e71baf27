/*
 * Part of the API server stand-in (see ApiServer): the messages section, with the conversations'
 * messages, the chats' members and the long poll's event log, and execute.imLpInit, which starts a
 * long-poll session on that log.
 */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class MessagesSection(server: ApiServer) : ApiSection(server) {
    /** Messages in the order sent: id, peer_id, from_id, date (seconds), text, important. */
    val messages = ArrayList<JSONObject>()

    /** Members of the group chats by peer id. */
    val chats = HashMap<Int, MutableList<Int>>()

    /** The long poll's event log; an update's index is its pts, the log's size the current pts. */
    val updates = ArrayList<JSONArray>()

    /** Long-poll sessions started so far. */
    var sessions = 0L

    private val sentByRandomId = HashMap<Int, Int>()

    init {
        method("execute.imLpInit") { call ->
            call.string("device_id")
            if (call.int("lp_version") != 4) throw ApiError.param("lp_version")
            JSONObject().put("ts", ++sessions).put("pts", updates.size)
        }
        method("messages.getLongPollHistory") { call ->
            val pts = call.int("pts").takeIf { it in 0..updates.size } ?: throw ApiError.param("pts")
            JSONObject().put("history", JSONArray(updates.subList(pts, updates.size))).put("new_pts", updates.size)
        }
        method("messages.send") { call ->
            val peerId = call.int("peer_id").takeIf { it != 0 } ?: throw ApiError.param("peer_id")
            val randomId = call.int("random_id")
            sentByRandomId[randomId] ?: add(peerId, ApiServer.CURRENT_USER_ID, call.string("message")).also { sentByRandomId[randomId] = it }
        }
        method("messages.getHistory") { call ->
            val peerId = call.int("peer_id")
            val history = messages.filter { it.getInt("peer_id") == peerId }.reversed()
            val offset = call.optInt("offset")
            val page = history.drop(offset).take(call.optInt("count", 20))
            JSONObject().put("count", history.size).put("items", JSONArray(page))
        }
    }

    /** Adds a message to [peerId] from [fromId] and gives its id. */
    fun add(peerId: Int, fromId: Int, text: String): Int {
        val id = messages.size + 1
        messages += JSONObject().put("id", id).put("peer_id", peerId).put("from_id", fromId)
                .put("date", System.currentTimeMillis() / 1000).put("text", text).put("important", false)
        updates += JSONArray(listOf(4, id, 0, peerId))
        return id
    }

    fun setImportant(id: Int, important: Boolean) {
        val msg = messages.firstOrNull { it.getInt("id") == id } ?: throw ApiError(100, "Invalid message id")
        msg.put("important", important)
        updates += JSONArray(listOf(if (important) 2 else 3, id, FLAG_IMPORTANT, msg.getInt("peer_id")))
    }

    /** Removes [memberId] from the chat [peerId] (update 52, type 8). */
    fun removeChatMember(peerId: Int, memberId: Int) {
        chats[peerId]?.remove(memberId)
        updates += JSONArray(listOf(52, 8, peerId, memberId))
    }

    private companion object {
        const val FLAG_IMPORTANT = 8
    }
}
