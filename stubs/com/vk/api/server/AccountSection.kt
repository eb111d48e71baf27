/* Part of the API server stand-in (see ApiServer): the account section, with the address book and the muted conversations. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class AccountSection(server: ApiServer) : ApiSection(server) {
    /** The address book. */
    val contacts = ArrayList<JSONObject>()

    /** Muted conversations by peer id: until when (seconds, -1 for ever) and whether they still make a sound. */
    val silence = HashMap<Int, Pair<Long, Boolean>>()

    init {
        method("account.getContactList") { call ->
            call.string("device_id")
            val profiles = if (call.optInt("extended") == 1) {
                val users = server.section<UsersSection>().users
                JSONArray(contacts.mapNotNull { users[it.optInt("user_id")] }.distinct())
            } else null
            JSONObject().put("count", contacts.size).put("items", JSONArray(contacts)).putOpt("profiles", profiles)
        }
        method("account.setSilenceMode") { call ->
            call.string("device_id")
            val peerId = call.int("peer_id").takeIf { it != 0 } ?: throw ApiError.param("peer_id")
            val time = call.string("time").toLongOrNull() ?: throw ApiError.param("time")
            silence[peerId] = time to (call.optInt("sound", 1) == 1)
            true
        }
    }

    fun addContact(id: Int, userId: Int?, name: String): JSONObject =
            JSONObject().put("id", id).putOpt("user_id", userId).put("name", name).put("phone", "+1555000$id").also { contacts += it }
}
