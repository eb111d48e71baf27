/*
 * Refreshes the latest page of a dialog's history from the server for both NETWORK and ACTUAL,
 * merges that page into the storage, and then reads the page back from the storage. What is
 * returned is therefore whatever the merge left stored.
 */
package com.vk.im.engine.commands.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.callApi
import com.vk.im.engine.internal.api_parsers.MsgParser
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.messages.Msg
import org.json.JSONObject

/** The latest [count] stored messages of the dialog, the latest first, loaded and merged first unless the source is CACHE. */
class MsgHistoryGetCmd(private val dialogId: Int, private val count: Int, private val source: Source) : BaseImEngineCmd<List<Msg>>() {

    override fun execute(env: ImEnvironment): List<Msg> {
        if (source != Source.CACHE) {
            val page = env.callApi("messages.getHistory", "peer_id" to dialogId, "count" to count) as JSONObject
            val items = page.getJSONArray("items")
            val msgs = (0 until items.length()).map { MsgParser.parse(items.getJSONObject(it)) }
            // The latest page always reaches the end; it reaches the start when it holds the whole history.
            MsgHistoryFromServerMergeTask(dialogId, msgs, msgs.size >= page.getInt("count"), true).run(env)
        }
        return env.storageManager.msgStorageManager.getHistory(dialogId, count)
    }
}
