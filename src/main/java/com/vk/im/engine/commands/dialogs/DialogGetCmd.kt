/*
 * Refreshes one dialog from the server, then reads it back from storage.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.callApi
import com.vk.im.engine.internal.api_parsers.DialogsParser
import com.vk.im.engine.internal.merge.profiles.ProfilesMergeTask
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import org.json.JSONObject

/** The stored dialog [dialogId] (none while it has no message), loaded from the server first unless the source is CACHE. */
class DialogGetCmd(private val dialogId: Int, private val source: Source) : BaseImEngineCmd<EntityValue<Dialog>>() {

    override fun execute(env: ImEnvironment): EntityValue<Dialog> {
        if (source != Source.CACHE) {
            // The response must be a JSONObject, or the cast throws; any failure here stops the
            // command before storage is touched.
            val page = DialogsParser.parse(env.callApi("messages.getConversationsById", "peer_ids" to dialogId, "extended" to 1) as JSONObject)
            ProfilesMergeTask(page.profiles, env.currentTime, false).merge(env)
            // Profiles are merged before the page is stored, and the page is written in one
            // transaction.
            env.storageManager.runInTransaction { page.store(it) }
        }
        // The dialog is always read from storage, so fresh data reaches the caller only through
        // what was stored.
        return EntityValue(env.storageManager.dialogsStorageManager.getDialog(dialogId))
    }
}
