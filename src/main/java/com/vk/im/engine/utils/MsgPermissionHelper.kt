/*
 * Decides which message actions to offer for a selection of messages and their dialog.
 * MsgPermissionContext computes the shared facts once, and each check combines them. An empty
 * selection makes every check false.
 */
package com.vk.im.engine.utils

import com.vk.im.engine.ImConfig
import com.vk.im.engine.ImEngineHolder
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatTitleUpdate

/** The messages an action is asked for, in [dialog], with the engine's [config] and the account's member. */
class MsgPermissionContext(val config: ImConfig, val dialog: Dialog, val msgs: Collection<Msg>) {
    val member = ImEngineHolder.get().currentMember
    /**
     * Null for none or several messages, so single-message actions fail then.
     */
    val single: Msg? = msgs.singleOrNull()
    val allSent = msgs.isNotEmpty() && msgs.all { it.vkId > 0 }
    val allPlain = msgs.isNotEmpty() && msgs.all { it !is MsgChatTitleUpdate }
}

/**
 * Which actions the messages of a context allow. A message without a server id was never sent, a
 * service message is not text, and only the account's own message can be edited, for a while.
 */
object MsgPermissionHelper {
    fun canRetry(c: MsgPermissionContext) = c.msgs.isNotEmpty() && c.msgs.all { it.vkId == 0 }

    fun canReply(c: MsgPermissionContext) = c.single != null && c.allSent && c.allPlain

    fun canForward(c: MsgPermissionContext) = c.allSent && c.allPlain

    fun canCopy(c: MsgPermissionContext) = c.allPlain && c.msgs.all { it.text.isNotEmpty() }

    /**
     * time is scaled from seconds to ms; e.g. with a limit of 60000, a message sent 30 s ago can
     * be edited and one sent 90 s ago cannot.
     */
    fun canEdit(c: MsgPermissionContext) = canReply(c) && c.single!!.from == c.member &&
            System.currentTimeMillis() - c.single.time * 1000 < c.config.msgEditTimeLimitMs

    fun canDelete(c: MsgPermissionContext) = c.allSent

    fun canMarkAsSpam(c: MsgPermissionContext) = c.allSent && c.msgs.none { it.from == c.member }

    /**
     * single!! holds because canReply already required it; with no pinned message the ids differ,
     * so pinning is allowed.
     */
    fun canPin(c: MsgPermissionContext) = c.dialog.isChat && canReply(c) && c.dialog.pinnedMsg?.vkId != c.single!!.vkId

    /**
     * With no pinned message the null id never equals the message's, so this is false.
     */
    fun canUnpin(c: MsgPermissionContext) = c.dialog.isChat && c.single != null && c.dialog.pinnedMsg?.vkId == c.single.vkId
}
