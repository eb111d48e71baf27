/*
 * Holds one conversation immutably; isChat is derived from whether chat settings are present.
 */
package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.Msg

/** A conversation as the lists show it: [weight] is its latest message's, [chatSettings] is null unless it is a group chat. */
data class Dialog(
        val id: Int,
        val weight: Weight,
        val unreadCount: Int = 0,
        val chatSettings: ChatSettings? = null,
        val pinnedMsg: Msg? = null,
        val flag: Boolean = false) {

    /**
     * Computed on each read, so a copy with chatSettings set counts as a chat.
     */
    val isChat: Boolean get() = chatSettings != null
}
