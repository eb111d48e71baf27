package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.account.AccountSetSilenceModeApiCmd

/**
 * Mutes the dialog [dialogId] until [disableUntil] (seconds; -1 for ever, 0 to unmute) and sets
 * whether its messages make a sound, on the server and then in the storage. Gives false, and changes
 * nothing stored, when the server refuses.
 */
class DialogNotificationsChangeCmd(
        private val dialogId: Int,
        private val disableUntil: Long,
        private val useSound: Boolean) : BaseImEngineCmd<Boolean>() {

    override fun execute(env: ImEnvironment): Boolean {
        val changed = AccountSetSilenceModeApiCmd.Builder()
                .deviceId(env.deviceId)
                .peerId(dialogId)
                .time(disableUntil)
                .sound(useSound)
                .awaitNetwork(true)
                .build()
                .execute(env.apiManager)
        if (changed) {
            env.storageManager.runInTransaction {
                it.dialogsStorageManager.dialogsEntryStorageManager.setNotifications(dialogId, disableUntil, useSound)
            }
        }
        return changed
    }

    override fun toString() = "DialogNotificationsChangeCmd(dialogId=$dialogId, disableUntil=$disableUntil, useSound=$useSound)"
}
