/*
 * Builds the messages.send request directly on VKApiManager and leaves reading the answer to
 * SendResponseParser.
 */
package com.vk.im.engine.internal.api_commands.messages

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand

/** messages.send, giving the new message's id; [randomId] keeps a resend from doubling it. */
class MsgSendApiCmd(private val peerId: Int, private val text: String, private val randomId: Int, private val replyTo: Int = 0) : ApiCommand<Int>() {
    /**
     * reply_to is sent only when replyTo is not 0, so 0, the default, means the message is not a
     * reply.
     */
    override fun onExecute(manager: VKApiManager): Int = manager.execute(MethodCall.Builder()
            .method("messages.send")
            .param("peer_id", peerId)
            .param("message", text)
            .param("random_id", randomId)
            .apply { if (replyTo != 0) param("reply_to", replyTo) }
            .version("5.93")
            .build(), SendResponseParser())
}
