/*
 * Refreshes one page of the dialog list from the server unless the source is CACHE, then reads
 * that page from storage.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_commands.callApi
import com.vk.im.engine.internal.api_parsers.DialogsParser
import com.vk.im.engine.internal.merge.profiles.ProfilesMergeTask
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsHistory
import org.json.JSONObject

/** A page of the dialog list as stored, loaded from the server first unless the source is CACHE. */
class DialogsHistoryGetCmd(private val args: DialogsHistoryGetArgs) : BaseImEngineCmd<DialogsHistory>() {

    override fun execute(env: ImEnvironment): DialogsHistory {
        if (args.source != Source.CACHE) {
            // start_message_id is sent only for later pages; on the first page since equals
            // Weight.max(), and listOfNotNull drops the null pair.
            val params = listOfNotNull("count" to args.limit, "extended" to 1, "fields" to ApiFields.Account.buildBunchED(),
                    ("start_message_id" to args.since.value).takeIf { args.since != Weight.max() })
            val page = DialogsParser.parse(env.callApi("messages.getConversations", *params.toTypedArray(), awaitNetwork = args.awaitNetwork) as JSONObject)
            ProfilesMergeTask(page.profiles, env.currentTime, false).merge(env)
            env.storageManager.runInTransaction { storage ->
                page.store(storage)
                // Only the first page sets completeness: 15 dialogs returned with a count of 15
                // marks the list complete, while 20 of 100 does not.
                if (args.since == Weight.max()) storage.dialogsStorageManager.setListComplete(page.dialogs.size >= page.count)
            }
        }
        // The result comes from storage, so cached and fresh loads return through the same path.
        return env.storageManager.dialogsStorageManager.getHistory(args.since, args.limit)
    }
}
