/*
 * Changes a chat's pinned message on the server, then in storage.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.callApi

/** Pins the message [msgVkId] in the chat [dialogId], or unpins its pinned one when it is 0 (messages.pin / unpin), and stores it. */
class DialogPinnedMsgChangeCmd(private val dialogId: Int, private val msgVkId: Int) : BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        if (msgVkId != 0) {
            env.callApi("messages.pin", "peer_id" to dialogId, "message_id" to msgVkId)
        } else {
            env.callApi("messages.unpin", "peer_id" to dialogId)
        }
        // Runs only if the server call returned without throwing, so a failed call leaves the
        // stored pin as it was; unpinning stores 0 as pinnedMsgVkId.
        env.storageManager.runInTransaction {
            it.dialogsStorageManager.dialogsEntryStorageManager.change(dialogId) { d -> d.copy(pinnedMsgVkId = msgVkId) }
        }
    }
}
