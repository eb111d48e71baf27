/*
 * Turns a conversations answer into a DialogsPage and stores it. For each item, parse collects a
 * dialog model and adds that item's last and pinned messages to one shared message list; the users
 * go into profiles. store then writes the messages before the dialog entries.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.messages.Msg
import org.json.JSONArray
import org.json.JSONObject

/** Dialogs as the server gave them, with their latest and pinned messages and the users they name. */
class DialogsPage(val count: Int, val dialogs: List<DialogStorageModel>, val msgs: List<Msg>, val profiles: ProfilesSimpleInfo) {

    /** Stores the dialogs, keeping what the storage knows of their history, and the messages. */
    fun store(storage: StorageManager) {
        storage.msgStorageManager.putAll(msgs)
        val entries = storage.dialogsStorageManager.dialogsEntryStorageManager
        // A dialog that is already stored keeps its entry, with only the fields that come from the
        // server replaced and expired cleared. A dialog that is not stored yet goes in as parsed.
        dialogs.forEach { d ->
            entries.put((entries.getDialog(d.id) ?: d).copy(chatSettings = d.chatSettings, membersCount = d.membersCount,
                    unreadCount = d.unreadCount, pinnedMsgVkId = d.pinnedMsgVkId, expired = false))
        }
    }
}

/** Reads the "response" of messages.getConversations and messages.getConversationsById. */
object DialogsParser {
    fun parse(response: JSONObject): DialogsPage {
        val items = response.getJSONArray("items")
        val dialogs = ArrayList<DialogStorageModel>()
        val msgs = ArrayList<Msg>()
        for (i in 0 until items.length()) {
            val item = items.getJSONObject(i)
            item.optJSONObject("last_message")?.let { msgs += MsgParser.parse(it) }
            // An item may wrap the dialog in "conversation". An item without that key is read as
            // the conversation itself.
            val conversation = item.optJSONObject("conversation") ?: item
            val settings = conversation.optJSONObject("chat_settings")
            // The pinned message is added to msgs too, and its id becomes pinnedMsgVkId, where 0
            // means nothing is pinned. A dialog without chat_settings gets no ChatSettings and a
            // member count of 0.
            val pinned = settings?.optJSONObject("pinned_message")?.let { MsgParser.parse(it) }?.also { msgs += it }
            dialogs += DialogStorageModel(conversation.getJSONObject("peer").getInt("id"),
                    settings?.let { ChatSettings(it.getString("title"), members(it.getJSONArray("active_ids")), members(it.getJSONArray("admin_ids"))) },
                    settings?.getInt("members_count") ?: 0, unreadCount = conversation.optInt("unread_count"), pinnedMsgVkId = pinned?.vkId ?: 0)
        }
        val profiles = ProfilesSimpleInfo().also { UsersParser.parseAll(response.optJSONArray("profiles"), it.users) }
        // When count is absent, the page size stands in for it, so 3 items give a count of 3.
        return DialogsPage(response.optInt("count", items.length()), dialogs, msgs, profiles)
    }

    private fun members(ids: JSONArray) = (0 until ids.length()).map { Member(MemberType.USER, ids.getInt(it)) }
}
