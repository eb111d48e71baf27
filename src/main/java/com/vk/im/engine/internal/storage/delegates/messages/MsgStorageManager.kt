/*
 * Reads and writes the msgs and history_ranges tables. Messages are keyed by vk_id, the server id.
 * SQLite assigns local_id on first insert, and later upserts keep it because they update every
 * column but that one. "Latest" and ordering throughout mean by vk_id. Chat title updates are
 * marked in the action column so read can rebuild that subtype. getLatestOfDialogs leaves out a
 * dialog whose latest message is above the bound, rather than falling back to an earlier message.
 * Ranges are stored per dialog and kind, sorted and kept disjoint by mergeRange.
 */
package com.vk.im.engine.internal.storage.delegates.messages

import android.database.Cursor
import android.util.SparseArray
import com.vk.im.engine.internal.storage.CacheEnvironmentImpl
import com.vk.im.engine.internal.storage.exec
import com.vk.im.engine.internal.storage.models.MsgHistoryEntryStorageModel
import com.vk.im.engine.internal.storage.select
import com.vk.im.engine.models.Nearest
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import com.vk.im.engine.utils.collection.IntCollection

/** The stored messages, and the ranges of each dialog's history known to be complete (by weight and by message id). */
class MsgStorageManager(private val env: CacheEnvironmentImpl) {

    /** Stores [msgs], each in place of a stored one with its server id, and gives each its local id. */
    fun putAll(msgs: Collection<Msg>) = msgs.forEach { msg ->
        env.db.exec("INSERT INTO msgs (vk_id, dialog_id, from_id, time, text, important, action) VALUES (?, ?, ?, ?, ?, ?, ?)" +
                " ON CONFLICT(vk_id) DO UPDATE SET dialog_id = excluded.dialog_id, from_id = excluded.from_id," +
                " time = excluded.time, text = excluded.text, important = excluded.important, action = excluded.action",
                msg.vkId, msg.dialogId, msg.fromId, msg.time, msg.text, if (msg.isImportant) 1 else 0,
                if (msg is MsgChatTitleUpdate) MsgChatTitleUpdate.ACTION else null)
        // Read back after each upsert, because the conflict path assigns no new id; 0 only when
        // the row cannot be found.
        msg.localId = getMsgLocalId(msg.vkId) ?: 0
    }

    fun getMsgLocalId(vkId: Int): Int? =
            env.db.select("SELECT local_id FROM msgs WHERE vk_id = ?", vkId) { it.getInt(0) }.firstOrNull()

    fun getByVkId(vkId: Int): Msg? = env.db.select("SELECT $COLUMNS FROM msgs WHERE vk_id = ?", vkId, row = ::read).firstOrNull()

    /** Up to [limit] of the dialog's stored messages, the latest first. */
    fun getHistory(dialogId: Int, limit: Int): List<Msg> =
            env.db.select("SELECT $COLUMNS FROM msgs WHERE dialog_id = ? ORDER BY vk_id DESC LIMIT ?", dialogId, limit, row = ::read)

    /** The stored messages with these local ids, by local id. */
    fun getByLocalIds(localIds: IntCollection): SparseArray<Msg> = SparseArray<Msg>().also { found ->
        localIds.forEach { id -> env.db.select("SELECT $COLUMNS FROM msgs WHERE local_id = ?", id, row = ::read).forEach { found.put(id, it) } }
    }

    /** The latest message of each dialog whose latest one has a server id up to [maxVkId], up to [limit] of them, the latest first. */
    fun getLatestOfDialogs(maxVkId: Long, limit: Int): List<Msg> = env.db.select("SELECT $COLUMNS FROM msgs WHERE vk_id IN" +
            " (SELECT MAX(vk_id) FROM msgs GROUP BY dialog_id) AND vk_id <= ? ORDER BY vk_id DESC LIMIT ?", maxVkId, limit, row = ::read)

    /**
     * One statement per id; missing ids are skipped without error, and ranges are left as they
     * are.
     */
    fun delete(vkIds: Collection<Int>) = vkIds.forEach { env.db.exec("DELETE FROM msgs WHERE vk_id = ?", it) }

    /**
     * Changes nothing when no message has this server id.
     */
    fun setImportant(vkId: Int, important: Boolean) =
            env.db.exec("UPDATE msgs SET important = ? WHERE vk_id = ?", if (important) 1 else 0, vkId)

    fun getHistoryEntry(vkId: Int): MsgHistoryEntryStorageModel? =
            env.db.select("SELECT local_id, vk_id, dialog_id FROM msgs WHERE vk_id = ?", vkId, row = ::entry).firstOrNull()

    /** The dialog's stored messages right before and right after the server id [vkId]. */
    fun getNearestHistoryEntries(dialogId: Int, vkId: Int): Nearest<MsgHistoryEntryStorageModel> = Nearest(
            env.db.select("SELECT local_id, vk_id, dialog_id FROM msgs WHERE dialog_id = ? AND vk_id < ? ORDER BY vk_id DESC LIMIT 1",
                    dialogId, vkId, row = ::entry).firstOrNull(),
            env.db.select("SELECT local_id, vk_id, dialog_id FROM msgs WHERE dialog_id = ? AND vk_id > ? ORDER BY vk_id LIMIT 1",
                    dialogId, vkId, row = ::entry).firstOrNull())

    /** Adds [from]..[to] to the dialog's ranges of [kind], joining the ranges it overlaps or touches. */
    fun mergeRange(dialogId: Int, kind: String, from: Long, to: Long) {
        // Example: stored 1..5 and 10..12, adding 6..9. Sorted, they are 1..5, 6..9, 10..12. Since
        // 6 is 5 + 1 they join into 1..9, and since 10 is 9 + 1 the result is one range, 1..12.
        // Stored ranges thus stay disjoint and never touch.
        val merged = ArrayList<LongRange>()
        (getRanges(dialogId, kind) + listOf(from..to)).sortedBy { it.first }.forEach { next ->
            val last = merged.lastOrNull()
            // The MAX_VALUE check keeps last.last + 1 from overflowing to Long.MIN_VALUE; a range
            // ending at MAX_VALUE already absorbs every later start through the first test.
            if (last != null && (next.first <= last.last || last.last != Long.MAX_VALUE && next.first == last.last + 1)) {
                merged[merged.size - 1] = last.first..maxOf(last.last, next.last)
            } else {
                merged += next
            }
        }
        // The kind's rows are deleted and the merged list written back whole.
        env.db.exec("DELETE FROM history_ranges WHERE dialog_id = ? AND kind = ?", dialogId, kind)
        merged.forEach {
            env.db.exec("INSERT INTO history_ranges (dialog_id, kind, range_start, range_end) VALUES (?, ?, ?, ?)",
                    dialogId, kind, it.first, it.last)
        }
    }

    /**
     * Sorted by start, the order mergeRange folds in.
     */
    fun getRanges(dialogId: Int, kind: String): List<LongRange> = env.db.select(
            "SELECT range_start, range_end FROM history_ranges WHERE dialog_id = ? AND kind = ? ORDER BY range_start",
            dialogId, kind) { it.getLong(0)..it.getLong(1) }

    /**
     * Clears both kinds of range for the dialog.
     */
    fun clearRanges(dialogId: Int) = env.db.exec("DELETE FROM history_ranges WHERE dialog_id = ?", dialogId)

    /**
     * Title updates are rebuilt without the important column; all other messages read it as 1 or
     * 0.
     */
    private fun read(c: Cursor): Msg = (if (c.getString(7) == MsgChatTitleUpdate.ACTION) {
        MsgChatTitleUpdate(c.getInt(1), c.getInt(2), c.getInt(3), c.getLong(4), c.getString(5))
    } else {
        Msg(c.getInt(1), c.getInt(2), c.getInt(3), c.getLong(4), c.getString(5), c.getInt(6) == 1)
    }).apply { localId = c.getInt(0) }

    /**
     * The weight is built from vk_id in column 1, so entry weights equal server ids.
     */
    private fun entry(c: Cursor) = MsgHistoryEntryStorageModel(c.getInt(0), c.getInt(1), c.getInt(2), Weight(c.getLong(1)))

    companion object {
        // Written as is into history_ranges.kind.
        const val RANGE_WEIGHT = "weight"
        const val RANGE_ID = "id"
        // read's column indexes follow this order.
        private const val COLUMNS = "local_id, vk_id, dialog_id, from_id, time, text, important, action"
    }
}
