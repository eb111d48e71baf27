/*
 * Row taps report the message's local id. MsgListVc.Callback extends this interface, and its
 * setter hands it to the adapter.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import com.vk.im.engine.models.Member

interface MsgListAdapterCallback {
    fun onMsgClick(msgLocalId: Int)
    fun onMsgLongClick(msgLocalId: Int)
    fun onMemberClick(member: Member)
}
