/*
 * Input to a message part's bind; VhMsg always passes showTime as true.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import com.vk.im.engine.models.messages.Msg

class MsgPartHolderBindArgs(val msg: Msg, val showTime: Boolean)
