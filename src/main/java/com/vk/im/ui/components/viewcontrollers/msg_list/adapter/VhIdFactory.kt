/*
 * Gives each row an id that stays the same across data changes.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntryList

/** Stable row ids: a message's local id, and the negative day number for a day header. */
class VhIdFactory {
    fun getId(entries: AdapterEntryList, position: Int): Long {
        val entry = entries.get(position)
        // For any date from 0 up, header ids are -1 or lower. Example: date 0 gives -1, and one
        // day in milliseconds gives -2.
        return entry.msg?.localId?.toLong() ?: -(entry.date / DAY_MS) - 1
    }

    private companion object {
        const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
