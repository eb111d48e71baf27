package com.vk.im.engine.internal.storage.models

import com.vk.im.engine.models.dialogs.ChatSettings

/** A stored dialog; [expired] is set while the server is known to hold newer data for it. */
data class DialogStorageModel(
        val id: Int,
        val chatSettings: ChatSettings?,
        val membersCount: Int,
        val historyComplete: Boolean = false,
        val historyMaxCount: Int = 0,
        val unreadCount: Int = 0,
        val pinnedMsgVkId: Int = 0,
        val expired: Boolean = false)
