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

/**
 * The dialog [dialogId] as stored (no value while it has no message). Unless the source is CACHE it is
 * first loaded from the server (messages.getConversationsById) and stored, with the users it names.
 */
class DialogGetCmd(private val dialogId: Int, private val source: Source) : BaseImEngineCmd<EntityValue<Dialog>>() {

    override fun execute(env: ImEnvironment): EntityValue<Dialog> {
        if (source != Source.CACHE) {
            val page = DialogsParser.parse(env.callApi("messages.getConversationsById", "peer_ids" to dialogId, "extended" to 1) as JSONObject)
            ProfilesMergeTask(page.profiles, env.currentTime, false).merge(env)
            env.storageManager.runInTransaction { page.store(it) }
        }
        return EntityValue(env.storageManager.dialogsStorageManager.getDialog(dialogId))
    }
}
