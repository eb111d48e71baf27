package com.vk.im.engine.models.events

import com.vk.im.engine.models.Member

/** The message's "important" flag was set or cleared. */
data class MsgImportantChangeLpEvent(val msgId: Int, val important: Boolean) : LpEvent

/** [member] left or was removed from the chat [dialogId]. */
data class DialogMemberRemoveLpEvent(val dialogId: Int, val member: Member) : LpEvent
