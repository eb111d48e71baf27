package com.vk.im.engine.models.typing

import com.vk.im.engine.models.Member

/** [member] is typing a message in the conversation [dialogId]. */
data class MsgComposing(val dialogId: Int, val member: Member)
