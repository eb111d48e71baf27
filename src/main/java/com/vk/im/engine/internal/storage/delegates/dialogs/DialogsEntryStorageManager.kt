/*
 * Maps rows of the dialogs table to DialogStorageModel. Every write goes through replace, which
 * reads the row before and after the write and hands the pair to a new dialogs trigger; a write
 * that leaves no row fires nothing. update touches only dialogs already stored, while change also
 * creates one from an empty model. Chat members and admins are kept as comma-separated text.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import android.database.Cursor
import com.vk.im.engine.internal.storage.CacheEnvironmentImpl
import com.vk.im.engine.internal.storage.exec
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.internal.storage.models.StorageModelReplacement
import com.vk.im.engine.internal.storage.select
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.dialogs.ChatSettings

/** The stored dialogs; every write hands the old and new model to the dialogs trigger. */
class DialogsEntryStorageManager(private val env: CacheEnvironmentImpl) {

    fun getDialog(id: Int): DialogStorageModel? =
            env.db.select("SELECT $COLUMNS FROM dialogs WHERE id = ?", id, row = ::read).firstOrNull()

    /**
     * INSERT OR REPLACE rewrites the whole row. A dialog without chatSettings gets is_chat 0 and
     * null title, members and admins.
     */
    fun put(dialog: DialogStorageModel) = replace(dialog.id) {
        val chat = dialog.chatSettings
        env.db.exec("INSERT OR REPLACE INTO dialogs ($COLUMNS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                dialog.id, if (chat != null) 1 else 0, chat?.title, dialog.membersCount, encode(chat?.members),
                encode(chat?.admins), if (dialog.historyComplete) 1 else 0, dialog.historyMaxCount,
                dialog.unreadCount, dialog.pinnedMsgVkId, if (dialog.expired) 1 else 0)
    }

    /**
     * A relative SQL update: delta -1 on a count of 5 leaves 4. With no stored row nothing changes
     * and no trigger fires.
     */
    fun changeMembersCount(dialogId: Int, delta: Int) = replace(dialogId) {
        env.db.exec("UPDATE dialogs SET members_count = members_count + ? WHERE id = ?", delta, dialogId)
    }

    /**
     * minus drops the first member equal to member. A dialog without chat settings is put back
     * unchanged, which still fires the trigger.
     */
    fun removeMember(dialogId: Int, member: Member) = update(dialogId) { d ->
        d.copy(chatSettings = d.chatSettings?.let { it.copy(members = it.members - member) })
    }

    /**
     * Only stored dialogs are written; for a non-chat dialog the row is rewritten as it was.
     */
    fun setAdmins(dialogId: Int, admins: List<Member>) = update(dialogId) { d ->
        d.copy(chatSettings = d.chatSettings?.copy(admins = admins))
    }

    /**
     * Goes through change, so an unstored dialog is created with these values.
     */
    fun setHistoryState(dialogId: Int, complete: Boolean, maxCount: Int) =
            change(dialogId) { it.copy(historyComplete = complete, historyMaxCount = maxCount) }

    /** Writes [change] of the stored dialog, or of an empty one when none is stored. */
    fun change(dialogId: Int, change: (DialogStorageModel) -> DialogStorageModel) =
            put(change(getDialog(dialogId) ?: DialogStorageModel(dialogId, null, 0)))

    /** The ids of the dialogs marked as changed on the server. */
    fun getExpiredIds(): List<Int> = env.db.select("SELECT id FROM dialogs WHERE expired = 1") { it.getInt(0) }

    private fun update(dialogId: Int, change: (DialogStorageModel) -> DialogStorageModel) {
        getDialog(dialogId)?.let { put(change(it)) }
    }

    private fun replace(dialogId: Int, write: () -> Unit) {
        val old = getDialog(dialogId)
        write()
        // old is null for a newly created row, and the trigger then receives a replacement from
        // null.
        val new = getDialog(dialogId) ?: return
        env.triggers.dialogsTrigger().onModelsReplaced(listOf(StorageModelReplacement(old, new)))
    }

    /**
     * Indexes follow COLUMNS. With is_chat 0, the title, members and admins columns are not read.
     */
    private fun read(c: Cursor) = DialogStorageModel(
            id = c.getInt(0),
            chatSettings = if (c.getInt(1) == 0) null else ChatSettings(c.getString(2), decode(c.getString(4)), decode(c.getString(5))),
            membersCount = c.getInt(3),
            historyComplete = c.getInt(6) == 1,
            historyMaxCount = c.getInt(7),
            unreadCount = c.getInt(8),
            pinnedMsgVkId = c.getInt(9),
            expired = c.getInt(10) == 1)

    /** Members are stored as "type:id" pairs, the type as MemberType's int. */
    private fun encode(members: List<Member>?): String? = members?.joinToString(",") { "${it.type.typeAsInt}:${it.id}" }

    /**
     * Null or empty text gives an empty list. "1:5,1:-7" gives two members of type int 1 with ids
     * 5 and -7, since the id is everything after the colon.
     */
    private fun decode(value: String?): List<Member> = value.orEmpty().split(',').filter { it.isNotEmpty() }
            .map { Member(MemberType.fromTypeAsInt(it.substringBefore(':').toInt()), it.substringAfter(':').toInt()) }

    private companion object {
        /**
         * This order must match the eleven placeholders in put and the indexes in read.
         */
        const val COLUMNS = "id, is_chat, title, members_count, members, admins, history_complete," +
                " history_max_count, unread_count, pinned_msg, expired"
    }
}
