package com.vk.im.engine.commands.dialogs

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_parsers.DialogsParser
import com.vk.im.engine.internal.merge.profiles.ProfilesMergeTask
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsHistory
import org.json.JSONException

/**
 * A page of the dialog list, always read from the storage. Unless the source is CACHE the page is
 * first loaded from the server (messages.getConversations) and stored: the dialogs with their
 * latest and pinned messages, and the users they name. The dialogs it brings are no longer expired.
 */
class DialogsHistoryGetCmd(private val args: DialogsHistoryGetArgs) : BaseImEngineCmd<DialogsHistory>() {

    override fun execute(env: ImEnvironment): DialogsHistory {
        if (args.source != Source.CACHE) {
            val call = MethodCall.Builder()
                    .method("messages.getConversations")
                    .param("count", args.limit)
                    .param("extended", 1)
                    .param("fields", ApiFields.Account.buildBunchED())
                    .awaitNetwork(args.awaitNetwork)
                    .version("5.93")
            if (args.since != Weight.max()) call.param("start_message_id", args.since.value)
            val page = env.apiManager.execute(call.build(), VKApiResponseParser { body ->
                try {
                    DialogsParser.parse(body)
                } catch (e: JSONException) {
                    throw VKApiIllegalResponseException(e)
                }
            })
            ProfilesMergeTask(page.profiles, env.currentTime, false).merge(env)
            env.storageManager.runInTransaction { storage ->
                page.store(storage)
                if (args.since == Weight.max()) storage.dialogsStorageManager.setListComplete(page.dialogs.size >= page.count)
            }
        }
        return env.storageManager.dialogsStorageManager.getHistory(args.since, args.limit)
    }

    override fun toString() = "DialogsHistoryGetCmd($args)"
}
