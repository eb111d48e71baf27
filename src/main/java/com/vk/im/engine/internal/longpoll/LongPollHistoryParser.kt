/*
 * Parses long-poll history into typed events plus the new pts. Each update is mapped by its
 * leading code. Updates it does not read become null and are dropped, so the event list can be
 * shorter than history.
 */
package com.vk.im.engine.internal.longpoll

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.events.DialogFullUpdateLpEvent
import com.vk.im.engine.internal.api_parsers.MsgParser
import com.vk.im.engine.models.events.DialogMemberRemoveLpEvent
import com.vk.im.engine.models.events.DialogTypingLpEvent
import com.vk.im.engine.models.events.LpEvent
import com.vk.im.engine.models.events.MsgDeleteLpEvent
import com.vk.im.engine.models.events.MsgImportantChangeLpEvent
import com.vk.im.engine.models.events.MsgNewLpEvent
import com.vk.im.engine.models.events.MsgRestoreTillLpEvent
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** The server's events since the long poll's position, and the position after them. */
class LongPollHistory(val events: List<LpEvent>, val newPts: Long)

/**
 * Reads a messages.getLongPollHistory answer. Each update of "history" is an array that starts with
 * its code: 2 and 3 set and clear message flags ([2, msgId, flags, peerId]; "deleted" and "important"
 * are read), 4 and 5 bring a new or edited message, 63 tells who types in a dialog, 14 restores a dialog's
 * messages up to an id ([14, peerId, tillMsgId]), 52 changes a chat ([52, type, peerId, info], type 7
 * "left" and 8 "removed" with the member's id as info). Other codes and other flags are skipped.
 */
object LongPollHistoryParser : VKApiResponseParser<LongPollHistory> {
    /**
     * These are bit masks over the flags at index 2, tested with a bitwise and.
     */
    private const val FLAG_IMPORTANT = 8
    private const val FLAG_DELETED = 128

    /**
     * A missing key or wrong type anywhere throws, and the whole batch is reported as an illegal
     * response, not just the one bad update.
     */
    override fun parse(body: String): LongPollHistory = try {
        val response = JSONObject(body).getJSONObject("response")
        val history = response.getJSONArray("history")
        LongPollHistory((0 until history.length()).mapNotNull { toEvent(history.getJSONArray(it)) }, response.getLong("new_pts"))
    } catch (e: JSONException) {
        throw VKApiIllegalResponseException(e)
    }

    private fun toEvent(update: JSONArray): LpEvent? = when (update.getInt(0)) {
        // The deleted bit takes precedence: flags 136 (128 + 8) give a delete and no importance
        // change.
        2 -> if (update.getInt(2) and FLAG_DELETED != 0) MsgDeleteLpEvent(update.getInt(1)) else important(update)
        3 -> important(update)
        4, 5 -> MsgNewLpEvent(message(update))
        63 -> update.getJSONArray(2).let { ids -> DialogTypingLpEvent(update.getInt(1), (0 until ids.length()).map { ids.getInt(it) }) }
        14 -> MsgRestoreTillLpEvent(update.getInt(1), update.getInt(2))
        52 -> when (update.getInt(1)) {
            // Types 7 and 8 remove the member whose id is at index 3. Any other chat change marks
            // the whole dialog for a full update.
            7, 8 -> DialogMemberRemoveLpEvent(update.getInt(2), Member(MemberType.USER, update.getInt(3)))
            else -> DialogFullUpdateLpEvent(update.getInt(2))
        }
        else -> null
    }

    private fun important(update: JSONArray) =
            if (update.getInt(2) and FLAG_IMPORTANT != 0) MsgImportantChangeLpEvent(update.getInt(1), update.getInt(0) == 2) else null

    /** [code, id, flags, peerId, date, text, {from, source_act, source_text}] in the API's message shape. */
    private fun message(update: JSONArray): Msg {
        val extra = update.getJSONObject(6)
        // The update is rebuilt as API JSON so that MsgParser handles both sources. source_act
        // becomes the action, so when it equals MsgChatTitleUpdate.ACTION a title change arriving
        // here also becomes a MsgChatTitleUpdate.
        val json = JSONObject().put("id", update.getInt(1)).put("peer_id", update.getInt(3)).put("from_id", extra.getInt("from"))
                .put("date", update.getLong(4)).put("text", update.getString(5))
        if (extra.has("source_act")) json.put("action", JSONObject().put("type", extra.getString("source_act")).put("text", extra.getString("source_text")))
        return MsgParser.parse(json)
    }
}
