/*
 * Builds the preview line for every dialog in the history and stores it in a sparse array keyed by
 * dialog id.
 */
package com.vk.im.ui.components.dialogs_list.formatters

import android.util.SparseArray
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.DialogsHistory
import com.vk.im.engine.models.users.User

/** The line under each dialog's name: its latest message, after the sender's first name in a chat. */
object MsgBodiesFormatter {
    fun format(history: DialogsHistory, profiles: ProfilesSimpleInfo): SparseArray<CharSequence> = SparseArray<CharSequence>().also { bodies ->
        history.list.forEach { dialog ->
            val msg = history.latestMsg.get(dialog.id) ?: return@forEach
            // The sender's name is used only in chats, and only when the profile is a User with a
            // first name: a chat shows "Name: text", a one-to-one dialog just "text".
            val sender = (profiles.getProfile(msg.from) as? User)?.firstName?.takeIf { dialog.isChat }
            bodies.put(dialog.id, if (sender != null) "$sender: ${msg.text}" else msg.text)
        }
    }
}
