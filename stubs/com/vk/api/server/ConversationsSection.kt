/* Part of the API server stand-in (see ApiServer): the conversations, built from the messages section's state, and the calls that change them. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class ConversationsSection(server: ApiServer) : ApiSection(server) {
    /** Chat titles by peer id; a chat's members are MessagesSection.chats. */
    val titles = HashMap<Int, String>()

    /** The pinned message's id by peer id. */
    val pinned = HashMap<Int, Int>()

    private val messages get() = server.section<MessagesSection>()

    init {
        method("messages.getConversations") { call ->
            val start = call.optInt("start_message_id", Int.MAX_VALUE)
            val all = messages.messages.groupBy { it.getInt("peer_id") }.values.map { it.last() }
                    .sortedByDescending { it.getInt("id") }
            val page = all.filter { it.getInt("id") <= start }.take(call.optInt("count", 20))
            extended(page.map { JSONObject().put("conversation", conversation(it.getInt("peer_id"))).put("last_message", it) })
                    .put("count", all.size)
        }
        method("messages.getConversationsById") { call ->
            extended((call.optInts("peer_ids") ?: throw ApiError.param("peer_ids")).map { conversation(it) })
        }
        method("messages.delete") { call ->
            val ids = call.optInts("message_ids") ?: throw ApiError.param("message_ids")
            val flags = if (call.optInt("spam") == 1) 128 + 64 else 128
            JSONObject().also { answer ->
                ids.forEach { id ->
                    val msg = find(id)
                    messages.messages.remove(msg)
                    messages.updates += JSONArray(listOf(2, id, flags, msg.getInt("peer_id")))
                    answer.put(id.toString(), 1)
                }
            }
        }
        method("messages.edit") { call ->
            val msg = find(call.int("message_id"))
            if (msg.getInt("peer_id") != call.int("peer_id") || msg.getInt("from_id") != ApiServer.CURRENT_USER_ID) {
                throw ApiError(909, "Can't edit this message")
            }
            msg.put("text", call.string("message"))
            messages.updates += messages.newMessageUpdate(5, msg)
            true
        }
        method("messages.pin") { call ->
            val peerId = call.int("peer_id")
            val msg = find(call.int("message_id")).takeIf { it.getInt("peer_id") == peerId } ?: throw ApiError.param("message_id")
            pinned[peerId] = msg.getInt("id")
            messages.updates += JSONArray(listOf(52, 10, peerId, 0))
            msg
        }
        method("messages.unpin") { call ->
            val peerId = call.int("peer_id")
            pinned.remove(peerId) ?: throw ApiError(100, "No pinned message")
            messages.updates += JSONArray(listOf(52, 10, peerId, 0))
            true
        }
        // Any type but typing gives error 100, though the real API also accepts audiomessage.
        method("messages.setActivity") { call ->
            if (call.string("type") != "typing") throw ApiError.param("type")
            messages.updates += JSONArray(listOf(63, call.int("peer_id"), JSONArray(listOf(ApiServer.CURRENT_USER_ID)), 1, System.currentTimeMillis() / 1000))
            true
        }
        method("messages.getHistoryAttachments") { call ->
            val peerId = call.int("peer_id")
            val type = call.string("media_type")
            val offset = call.optInt("start_from")
            val count = call.optInt("count", 30)
            val all = messages.messages.filter { it.getInt("peer_id") == peerId }.reversed().flatMap { msg ->
                val attaches = msg.getJSONArray("attachments")
                (0 until attaches.length()).map { attaches.getJSONObject(it) }.filter { it.getString("type") == type }
                        .map { JSONObject().put("message_id", msg.getInt("id")).put("attachment", it) }
            }
            JSONObject().put("items", JSONArray(all.drop(offset).take(count)))
                    .apply { if (offset + count < all.size) put("next_from", (offset + count).toString()) }
        }
    }

    /** Sends a service message: [fromId] renamed the chat [peerId] to [title]. */
    fun rename(peerId: Int, fromId: Int, title: String): Int {
        titles[peerId] = title
        return messages.add(peerId, fromId, title, "chat_title_update")
    }

    private fun find(id: Int) = messages.messages.firstOrNull { it.getInt("id") == id } ?: throw ApiError(100, "Invalid message id")

    /** A peer's conversation: its messages from others after the user's latest one are unread. */
    private fun conversation(peerId: Int): JSONObject {
        val history = messages.messages.filter { it.getInt("peer_id") == peerId }
        val read = history.indexOfLast { it.getInt("from_id") == ApiServer.CURRENT_USER_ID }
        val conversation = JSONObject().put("peer", JSONObject().put("id", peerId)).put("unread_count", history.size - read - 1)
        messages.chats[peerId]?.let { members ->
            val settings = JSONObject().put("title", titles[peerId].orEmpty()).put("members_count", members.size)
                    .put("active_ids", JSONArray(members)).put("admin_ids", JSONArray(members.take(1)))
            pinned[peerId]?.let { id -> settings.put("pinned_message", find(id)) }
            conversation.put("chat_settings", settings)
        }
        return conversation
    }

    /** The answer with the users the items name, as extended=1 asks. */
    private fun extended(items: List<JSONObject>): JSONObject {
        val users = server.section<UsersSection>().users
        val ids = items.flatMap { item ->
            val settings = (item.optJSONObject("conversation") ?: item).optJSONObject("chat_settings")
            listOfNotNull(item.optJSONObject("last_message")?.getInt("from_id"), (item.optJSONObject("conversation") ?: item).getJSONObject("peer").getInt("id")) +
                    (settings?.getJSONArray("active_ids")?.let { a -> (0 until a.length()).map { a.getInt(it) } } ?: emptyList())
        }
        return JSONObject().put("items", JSONArray(items)).put("profiles", JSONArray(ids.distinct().mapNotNull { users[it] }))
    }
}
