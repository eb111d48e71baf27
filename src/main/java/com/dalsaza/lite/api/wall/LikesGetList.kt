/*
 * Asks likes.getList for the users who liked a post, with their profiles, and turns the items into
 * UserProfile objects.
 */
package com.dalsaza.lite.api.wall

import com.dalsaza.lite.UserProfile
import com.vk.api.base.ApiRequest
import com.vk.api.wall.objects
import org.json.JSONObject

/** The users who liked an object (likes.getList), or only the user's friends among them. */
class LikesGetList(type: Type, ownerId: Int, itemId: Int, friendsOnly: Boolean) : ApiRequest<List<UserProfile>>("likes.getList") {
    init {
        // POST is sent as "post".
        param("type", type.name.lowercase())
        param("owner_id", ownerId)
        param("item_id", itemId)
        param("friends_only", friendsOnly)
        // extended asks for full user objects instead of ids, and parse relies on them.
        param("extended", 1)
    }

    override fun parse(json: JSONObject) = json.getJSONObject("response").getJSONArray("items").objects().map(::UserProfile)

    enum class Type { POST }
}
