package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.Member

/** The settings of a group chat: its title, members and admins. */
data class ChatSettings(val title: String?, val members: List<Member>, val admins: List<Member>)
