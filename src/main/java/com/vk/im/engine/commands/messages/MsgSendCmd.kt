package com.vk.im.engine.commands.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.messages.MsgSendApiCmd
import com.vk.im.engine.models.messages.Msg

/** Sends [text] to the dialog [dialogId], stores the sent message and gives its server id. */
class MsgSendCmd(private val dialogId: Int, private val text: String) : BaseImEngineCmd<Int>() {

    override fun execute(env: ImEnvironment): Int {
        val msgId = MsgSendApiCmd(dialogId, text, env.sequenceGenerator.nextSequence()).execute(env.apiManager)
        env.storageManager.runInTransaction {
            it.msgStorageManager.putAll(listOf(Msg(msgId, dialogId, env.member.id, env.currentTime / 1000, text, false)))
        }
        return msgId
    }

    override fun toString() = "MsgSendCmd(dialogId=$dialogId)"
}
