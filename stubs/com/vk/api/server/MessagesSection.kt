/* Part of the API server stand-in (see ApiServer): the messages, the chats' members and the long poll's event log. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class MessagesSection(server: ApiServer) : ApiSection(server) {
    /** Messages in the order sent. */
    val messages = ArrayList<JSONObject>()

    /** Members of the group chats by peer id. */
    val chats = HashMap<Int, MutableList<Int>>()

    /** The long poll's event log; an update's index is its pts, the log's size the current pts. */
    val updates = ArrayList<JSONArray>()

    var sessions = 0L

    private val sentByRandomId = HashMap<Int, Int>()

    init {
        method("execute.imLpInit") { call ->
            call.string("device_id")
            if (call.int("lp_version") != 4) throw ApiError.param("lp_version")
            JSONObject().put("ts", ++sessions).put("pts", updates.size)
        }
        // Only pts is read here, while the API also requires ts, and the answer holds just history
        // and new_pts, without the messages and profiles objects the API adds to it.
        method("messages.getLongPollHistory") { call ->
            val pts = call.int("pts").takeIf { it in 0..updates.size } ?: throw ApiError.param("pts")
            JSONObject().put("history", JSONArray(updates.subList(pts, updates.size))).put("new_pts", updates.size)
        }
        method("messages.send") { call ->
            val peerId = call.int("peer_id").takeIf { it != 0 } ?: throw ApiError.param("peer_id")
            val randomId = call.int("random_id")
            val replyTo = call.optInt("reply_to").takeIf { id -> id == 0 || messages.any { it.getInt("id") == id && it.getInt("peer_id") == peerId } }
                    ?: throw ApiError.param("reply_to")
            sentByRandomId[randomId] ?: add(peerId, ApiServer.CURRENT_USER_ID, call.string("message")).also {
                sentByRandomId[randomId] = it
                if (replyTo != 0) messages.last().put("reply_to", replyTo)
            }
        }
        method("messages.getHistory") { call ->
            val peerId = call.int("peer_id")
            val history = messages.filter { it.getInt("peer_id") == peerId }.reversed()
            val offset = call.optInt("offset")
            val page = history.drop(offset).take(call.optInt("count", 20))
            JSONObject().put("count", history.size).put("items", JSONArray(page))
        }
    }

    /** Adds a message and gives its id; its links become link attachments, and a service message's [text] is its [action]'s. */
    fun add(peerId: Int, fromId: Int, text: String, action: String? = null): Int {
        val id = (messages.lastOrNull()?.getInt("id") ?: 0) + 1
        val links = LINK.findAll(text).map { JSONObject().put("type", "link").put("link", JSONObject().put("url", it.value).put("title", it.value)) }
        val msg = JSONObject().put("id", id).put("peer_id", peerId).put("from_id", fromId).put("date", System.currentTimeMillis() / 1000)
                .put("text", if (action == null) text else "").put("important", false).put("attachments", JSONArray(links.toList()))
        if (action != null) msg.put("action", JSONObject().put("type", action).put("text", text).put("member_id", fromId))
        messages += msg
        updates += newMessageUpdate(4, msg)
        return id
    }

    /** The long poll's update for a new (4) or edited (5) message: flags (2 = outgoing), date, text and the sender. */
    fun newMessageUpdate(code: Int, msg: JSONObject): JSONArray {
        val extra = JSONObject().put("from", msg.getInt("from_id"))
        msg.optJSONObject("action")?.let { extra.put("source_act", it.getString("type")).put("source_text", it.getString("text")) }
        return JSONArray(listOf(code, msg.getInt("id"), if (msg.getInt("from_id") == ApiServer.CURRENT_USER_ID) 2 else 0,
                msg.getInt("peer_id"), msg.getLong("date"), msg.getString("text"), extra))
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

    companion object {
        const val FLAG_IMPORTANT = 8
        val LINK = Regex("https?://\\S+")
    }
}
