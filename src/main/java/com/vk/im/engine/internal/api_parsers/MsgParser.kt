/*
 * Builds a Msg from a message in the API's JSON shape. It is used both for API answers and for
 * long-poll updates that are reshaped into this form.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import org.json.JSONObject

/** Reads a message in the API's shape; a chat-title change becomes a MsgChatTitleUpdate. */
object MsgParser {
    fun parse(json: JSONObject): Msg {
        val action = json.optJSONObject("action")
        // A message without an action, or with an action of another type, becomes a plain Msg. A
        // missing "important" reads as false.
        return if (action?.getString("type") == MsgChatTitleUpdate.ACTION) {
            MsgChatTitleUpdate(json.getInt("id"), json.getInt("peer_id"), json.getInt("from_id"), json.getLong("date"), action.getString("text"))
        } else {
            Msg(json.getInt("id"), json.getInt("peer_id"), json.getInt("from_id"), json.getLong("date"), json.getString("text"), json.optBoolean("important"))
        }
    }
}
