package com.vk.im.engine.internal.api_parsers

import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import org.json.JSONObject

/** Reads a message in the API's shape; a chat-title change becomes a MsgChatTitleUpdate. */
object MsgParser {
    fun parse(m: JSONObject): Msg {
        val action = m.optJSONObject("action")
        return if (action?.getString("type") == MsgChatTitleUpdate.ACTION) {
            MsgChatTitleUpdate(m.getInt("id"), m.getInt("peer_id"), m.getInt("from_id"), m.getLong("date"), action.getString("text"))
        } else {
            Msg(m.getInt("id"), m.getInt("peer_id"), m.getInt("from_id"), m.getLong("date"), m.getString("text"), m.optBoolean("important"))
        }
    }
}
