/*
 * Deletes or edits a message on the server first and only then changes the stored copy, so a
 * failing API call throws before the storage is touched.
 */
package com.vk.im.engine.commands.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.callApi
import com.vk.im.engine.models.messages.Msg

/** Deletes the messages [vkIds] (messages.delete, marked as spam when [spam]) and drops them from the storage. */
class MsgDeleteCmd(private val vkIds: List<Int>, private val spam: Boolean) : BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        // The ids go as one comma-separated value, so [5, 7] is sent as "5,7".
        env.callApi("messages.delete", "message_ids" to vkIds.joinToString(","), "spam" to if (spam) 1 else 0)
        env.storageManager.runInTransaction { it.msgStorageManager.delete(vkIds) }
    }
}

/** Replaces the text of the user's message [msg] with [text] (messages.edit) and stores it. */
class MsgEditCmd(private val msg: Msg, private val text: String) : BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        env.callApi("messages.edit", "peer_id" to msg.dialogId, "message_id" to msg.vkId, "message" to text)
        env.storageManager.runInTransaction {
            // The stored message is a new plain Msg that keeps the old id, dialog, sender, time
            // and importance and replaces only the text.
            it.msgStorageManager.putAll(listOf(Msg(msg.vkId, msg.dialogId, msg.fromId, msg.time, text, msg.isImportant)))
        }
    }
}
