package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_parsers.MsgParser
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.messages.Msg
import org.json.JSONException
import org.json.JSONObject

/**
 * The latest [count] messages of the dialog [dialogId], the latest first. From any source other
 * than CACHE the page is loaded from the server (messages.getHistory) and merged into the storage
 * first; the result is always read from the storage.
 */
class MsgHistoryGetCmd(private val dialogId: Int, private val count: Int, private val source: Source) : BaseImEngineCmd<List<Msg>>() {

    override fun execute(env: ImEnvironment): List<Msg> {
        if (source != Source.CACHE) {
            val page = env.apiManager.execute(MethodCall.Builder()
                    .method("messages.getHistory")
                    .param("peer_id", dialogId)
                    .param("count", count)
                    .version("5.93")
                    .build(), VKApiResponseParser { parse(it) })
            // The latest page always reaches the end; it reaches the start when it holds the whole history.
            MsgHistoryFromServerMergeTask(dialogId, page.second, page.second.size >= page.first, true).run(env)
        }
        return env.storageManager.msgStorageManager.getHistory(dialogId, count)
    }

    /** The history's total count and the page's messages. */
    private fun parse(body: String): Pair<Int, List<Msg>> = try {
        val response = JSONObject(body).getJSONObject("response")
        val items = response.getJSONArray("items")
        response.getInt("count") to (0 until items.length()).map { MsgParser.parse(items.getJSONObject(it)) }
    } catch (e: JSONException) {
        throw VKApiIllegalResponseException(e)
    }

    override fun toString() = "MsgHistoryGetCmd(dialogId=$dialogId, count=$count, source=$source)"
}
