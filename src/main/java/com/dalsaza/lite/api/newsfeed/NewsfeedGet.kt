/*
 * Requests posts only and turns the response items into feed entries, using the owners listed
 * alongside them.
 */
package com.dalsaza.lite.api.newsfeed

import com.dalsaza.lite.UserProfile
import com.vk.api.base.ApiRequest
import com.vk.api.wall.objects
import com.vk.api.wall.parseOwners
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.ProfilesRecommendations
import org.json.JSONObject

/** A page of the feed, newest first, from the [offset]th post (newsfeed.get); the first may hold people the user may know. */
class NewsfeedGet(offset: Int, count: Int) : ApiRequest<List<NewsEntry>>("newsfeed.get") {
    init {
        param("filters", "post")
        // The offset is sent as start_from.
        param("start_from", offset)
        param("count", count)
    }

    override fun parse(json: JSONObject): List<NewsEntry> {
        val response = json.getJSONObject("response")
        // The owners are parsed once and shared by every post below.
        val owners = parseOwners(response)
        return response.getJSONArray("items").objects().mapNotNull {
            // Posts and friend recommendations become entries, and mapNotNull drops every other
            // item type. The list can therefore be shorter than count.
            when (it.optString("type")) {
                "post" -> Post.parse(it, owners)
                "friends_recomm" -> ProfilesRecommendations(it.optJSONArray("profiles").objects().map(::UserProfile))
                else -> null
            }
        }
    }
}
