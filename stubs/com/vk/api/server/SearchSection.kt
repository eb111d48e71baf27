/* Part of the API server stand-in (see ApiServer): the search section: hints over users, groups and links, and the recent searches. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class SearchSection(server: ApiServer) : ApiSection(server) {
    val links = linkedMapOf("Help" to "https://example.com/help")
    val recents = LinkedHashSet<Int>()

    init {
        method("search.getHints") { call ->
            val q = call.string("q").lowercase()
            val friends = server.section<FriendsSection>().friends
            val people = server.section<UsersSection>().users.values.filter { "${it.optString("first_name")} ${it.optString("last_name")}".lowercase().contains(q) }
                    .map { JSONObject(it.toString()).put("is_friend", if (it.getInt("id") in friends) 1 else 0) }
            // Groups come back as profiles with a negative id, unlike the public search.getHints,
            // which puts them under "group" with type "group".
            val groups = server.section<GroupsSection>().groups.values.filter { it.getString("name").lowercase().contains(q) }
                    .map { JSONObject().put("id", -it.getInt("id")).put("first_name", it.getString("name")) }
            val found = links.filter { it.key.lowercase().contains(q) }.map { JSONObject().put("link", JSONObject().put("title", it.key).put("url", it.value)) }
            JSONObject().put("items", JSONArray((people + groups).map { JSONObject().put("profile", it) } + found))
        }
        method("search.addRecents") { call -> recents.add(call.int("owner_id")) || true }
    }
}
