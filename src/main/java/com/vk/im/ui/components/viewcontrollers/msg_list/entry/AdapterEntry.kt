/*
 * In rows built by MsgListVc.setData, date is always a local midnight, message rows included.
 * isEntryAt is false for -1 and for positions past the end, so it can guard positions from the
 * layout manager.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.entry

import com.vk.im.engine.models.messages.Msg

/** A row of the message list: a message, or the header of the day starting at [date] (ms) when [msg] is null. */
class AdapterEntry(val msg: Msg?, val viewType: Int, val date: Long) {
    companion object {
        const val TYPE_DATE = 0
        const val TYPE_MSG = 1
        const val TYPE_CHAT_TITLE_UPDATE = 2
    }
}

/** The rows of the message list, oldest first. */
class AdapterEntryList(private val entries: List<AdapterEntry> = emptyList()) {
    fun size() = entries.size

    fun get(i: Int) = entries[i]

    fun getOrNull(i: Int) = entries.getOrNull(i)

    fun lastEntry() = entries.lastOrNull()

    fun isEntryAt(position: Int) = position in entries.indices
}
