/*
 * Sends a message with MsgSendApiCmd, using a fresh sequence number as its random id. It keeps the
 * dialog's sending and failed marks in the key-value storage under a prefix plus the dialog id,
 * for example "msg_sending:42".
 */
package com.vk.im.engine.commands.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnMsgFailedEvent
import com.vk.im.engine.internal.api_commands.messages.MsgSendApiCmd
import com.vk.im.engine.models.messages.Msg

/** Sends and stores [text] and gives its server id; the dialog counts as sending meanwhile, and after a failure as failed until a send succeeds. */
class MsgSendCmd(private val dialogId: Int, private val text: String, private val replyTo: Int = 0) : BaseImEngineCmd<Int>() {

    override fun execute(env: ImEnvironment): Int {
        val marks = env.storageManager.keyValueStorageManager
        marks.put(SENDING + dialogId, "1")
        val msgId = try {
            MsgSendApiCmd(dialogId, text, env.sequenceGenerator.nextSequence(), replyTo).execute(env.apiManager)
        } catch (e: Exception) {
            marks.put(FAILED + dialogId, "1")
            env.sendEvent(this, OnMsgFailedEvent(this, dialogId))
            throw e
        } finally {
            marks.remove(SENDING + dialogId)
        }
        env.storageManager.runInTransaction {
            marks.remove(FAILED + dialogId)
            // The time is stored in seconds, so 5_000 ms becomes 5.
            it.msgStorageManager.putAll(listOf(Msg(msgId, dialogId, env.member.id, env.currentTime / 1000, text, false)))
        }
        return msgId
    }

    companion object {
        const val SENDING = "msg_sending:"
        const val FAILED = "msg_failed:"
    }
}
