package com.vk.im.engine.models

/** Who takes part in a conversation: a user, group, e-mail or contact, told apart by [type]. */
data class Member(val type: MemberType = MemberType.UNKNOWN, val id: Int = 0)
