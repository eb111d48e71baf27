/*
 * Sends the query as q, asks for domain and photo_50, and turns each returned item into a
 * MentionProfile.
 */
package com.vk.api.friends

import com.vk.api.base.ApiRequest
import com.vk.mentions.MentionProfile
import org.json.JSONObject

/** The user's friends whose names start with [query], as mention suggestions. */
class FriendsSearch(query: String) : ApiRequest<List<MentionProfile>>("friends.search") {
    init {
        param("q", query)
        param("fields", "domain,photo_50")
    }

    override fun parse(json: JSONObject): List<MentionProfile> {
        val items = json.getJSONObject("response").getJSONArray("items")
        return (0 until items.length()).map { items.getJSONObject(it) }.map {
            // The display name is the first and last name with one space between them. photo_50
            // and domain use optString, so a missing one gives an empty string, while a missing id
            // or name throws.
            MentionProfile(it.getInt("id"), it.getString("first_name") + " " + it.getString("last_name"),
                    it.getString("first_name"), it.optString("photo_50"), it.optString("domain"))
        }
    }
}
