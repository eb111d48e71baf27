package com.vk.im.engine.models.events

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.messages.Msg

/** The message's "important" flag was set or cleared. */
data class MsgImportantChangeLpEvent(val msgId: Int, val important: Boolean) : LpEvent

/** [member] left or was removed from the chat [dialogId]. */
data class DialogMemberRemoveLpEvent(val dialogId: Int, val member: Member) : LpEvent

/** A message came or was edited; [msg] as the long poll gives it. */
data class MsgNewLpEvent(val msg: Msg) : LpEvent

/** The message [msgId] was deleted. */
data class MsgDeleteLpEvent(val msgId: Int) : LpEvent

/** The users [userIds] are typing in the dialog [dialogId]. */
data class DialogTypingLpEvent(val dialogId: Int, val userIds: List<Int>) : LpEvent
