/*
 * Sends a typing notice for one dialog.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnTypingFailedEvent
import com.vk.im.engine.internal.api_commands.callApi

/** Tells the server that the user types in the dialog [dialogId] (messages.setActivity); a failure is told as an OnTypingFailedEvent. */
class DialogTypingCmd(private val dialogId: Int) : BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        try {
            env.callApi("messages.setActivity", "peer_id" to dialogId, "type" to "typing")
        } catch (e: Exception) {
            // The event goes out before the rethrow, so observers learn of the failure and the
            // submitter still gets the exception.
            env.sendEvent(this, OnTypingFailedEvent(this, dialogId))
            throw e
        }
    }
}
