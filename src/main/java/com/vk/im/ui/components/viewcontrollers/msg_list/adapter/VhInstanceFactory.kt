/*
 * Maps a view type to a new holder. Day headers get a centred TextView built in code, while chat
 * title updates and messages are built by their holders' create methods. Any type other than the
 * first two falls through to VhMsg, whose bind then needs a message in the entry.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhDate
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhMsg
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhMsgChatTitleUpdate
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntry
import com.vk.im.ui.views.image_zhukov.ZhukovVhPool

/** Makes the row of each view type of the message list. */
class VhInstanceFactory(private val context: Context, private val inflater: LayoutInflater, private val pool: ZhukovVhPool) {
    fun create(parent: ViewGroup, viewType: Int): VhBase = when (viewType) {
        AdapterEntry.TYPE_DATE -> VhDate(TextView(context).apply { gravity = android.view.Gravity.CENTER })
        AdapterEntry.TYPE_CHAT_TITLE_UPDATE -> VhMsgChatTitleUpdate.create(inflater, parent)
        else -> VhMsg.create(inflater, parent)
    }
}
