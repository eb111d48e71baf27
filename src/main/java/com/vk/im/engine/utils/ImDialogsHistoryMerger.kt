/*
 * Merges two pages of the conversation list into one new history without changing either input.
 */
package com.vk.im.engine.utils

import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsHistory

/** Joins a page of dialogs loaded down from a weight into the list already shown. */
object ImDialogsHistoryMerger {

    /**
     * A new history: the dialogs of [local] above [since] that [loaded] does not hold, then the
     * dialogs of [loaded], the latest first. What is known of older and expired dialogs comes from
     * [loaded], which was read last.
     */
    fun merge(local: DialogsHistory, loaded: DialogsHistory, since: Weight): DialogsHistory {
        val loadedIds = loaded.dialogIds
        val kept = local.list.filter { it.weight > since && !loadedIds.contains(it.id) }
        // Starts from a copy of loaded, so its flags and expired ids carry over. E.g. local at 50,
        // 40, 30, loaded at 40 (same id) and 20, since 35: only the 50 is kept, giving 50, 40, 20.
        return DialogsHistory(loaded).apply {
            list.clear()
            list += (kept + loaded.list).sortedByDescending { it.weight }
            // Kept dialogs bring their latest messages from local; those of loaded come with the
            // copy.
            kept.forEach { latestMsg.put(it.id, local.latestMsg.get(it.id)) }
        }
    }
}
