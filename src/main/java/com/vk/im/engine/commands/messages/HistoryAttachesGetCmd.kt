/*
 * Asks the server for one page of a dialog's link attachments and turns each item into an
 * AttachLink. The caller gets the next page by passing the returned nextFrom back as startFrom.
 */
package com.vk.im.engine.commands.messages

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.callApi
import com.vk.im.engine.models.attaches.AttachLink
import org.json.JSONObject

/** A page of links attached in a dialog, the latest first; [nextFrom] asks for the next page, null after the last. */
class HistoryAttaches(val links: List<AttachLink>, val nextFrom: String?)

/** Up to [count] links attached in the dialog [dialogId] from the position [startFrom] (messages.getHistoryAttachments). */
class HistoryAttachesGetCmd(private val dialogId: Int, private val startFrom: String?, private val count: Int) : BaseImEngineCmd<HistoryAttaches>() {

    override fun execute(env: ImEnvironment): HistoryAttaches {
        // listOfNotNull drops the start_from pair when startFrom is null, so the first page is
        // requested without it.
        val params = listOfNotNull("peer_id" to dialogId, "media_type" to "link", "count" to count, startFrom?.let { "start_from" to it })
        val answer = env.callApi("messages.getHistoryAttachments", *params.toTypedArray()) as JSONObject
        val items = answer.getJSONArray("items")
        // A next_from that is missing or empty becomes null, which marks the last page.
        return HistoryAttaches((0 until items.length()).map { i ->
            val item = items.getJSONObject(i)
            val link = item.getJSONObject("attachment").getJSONObject("link")
            AttachLink(item.getInt("message_id"), link.getString("url"), link.getString("title"))
        }, answer.optString("next_from").takeIf { it.isNotEmpty() })
    }
}
