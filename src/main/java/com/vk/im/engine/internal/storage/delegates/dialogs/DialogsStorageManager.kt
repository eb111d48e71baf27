/*
 * Builds the dialog list from stored messages. A dialog appears only when it has a stored message,
 * and dialogs are ordered by their latest message's server id. Unread count, chat settings and
 * pinned message come from the stored entry when one exists, with 0 and null otherwise.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsHistory
import com.vk.im.engine.utils.collection.IntArrayList

class DialogsStorageManager(private val env: CacheEnvironmentImpl) {
    val dialogsEntryStorageManager = DialogsEntryStorageManager(env)

    /** Up to [limit] stored dialogs whose latest message weighs at most [since], the latest first. */
    fun getHistory(since: Weight, limit: Int): DialogsHistory {
        // One extra row shows whether more lie beyond the page. With limit 20 and 21 rows found,
        // the page holds 20 dialogs and hasHistoryBeforeCached is true. since.value is compared
        // with message server ids.
        val latest = env.storageManager.msgStorageManager.getLatestOfDialogs(since.value, limit + 1)
        return DialogsHistory().apply {
            // getDialog cannot return null here, because the dialog holds the message just found.
            latest.take(limit).forEach { msg ->
                list += getDialog(msg.dialogId)!!
                latestMsg.put(msg.dialogId, msg)
            }
            // Holds every expired id in storage, not only those on this page.
            expired = IntArrayList().also { ids -> dialogsEntryStorageManager.getExpiredIds().forEach { ids.add(it) } }
            hasHistoryBeforeCached = latest.size > limit
            hasHistoryBefore = !isListComplete()
        }
    }

    /** The dialog [id] as lists show it, or null when it has no stored message. */
    fun getDialog(id: Int): Dialog? {
        val msgs = env.storageManager.msgStorageManager
        // The message with the dialog's highest server id gives the dialog its weight.
        val latest = msgs.getHistory(id, 1).firstOrNull() ?: return null
        val stored = dialogsEntryStorageManager.getDialog(id)
        return Dialog(id, latest.weight, stored?.unreadCount ?: 0, stored?.chatSettings,
                stored?.pinnedMsgVkId?.let { msgs.getByVkId(it) })
    }

    /** Whether the server's whole list of dialogs is stored. */
    fun isListComplete(): Boolean = env.storageManager.keyValueStorageManager.get(LIST_COMPLETE) == "1"

    fun setListComplete(complete: Boolean) = env.storageManager.keyValueStorageManager.put(LIST_COMPLETE, if (complete) "1" else "0")

    private companion object {
        const val LIST_COMPLETE = "dialogs_list_complete"
    }
}
