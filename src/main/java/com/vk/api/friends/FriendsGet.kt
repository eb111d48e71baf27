/*
 * Asks friends.get for the photo_100 field and maps each entry of response.items, in order, to a
 * UserProfile.
 */
package com.vk.api.friends

import com.dalsaza.lite.UserProfile
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** The signed-in user's friends, with their avatars. */
class FriendsGet : ApiRequest<List<UserProfile>>("friends.get") {
    init {
        param("fields", "photo_100")
    }

    override fun parse(json: JSONObject): List<UserProfile> {
        val items = json.getJSONObject("response").getJSONArray("items")
        return (0 until items.length()).map { UserProfile(items.getJSONObject(it)) }
    }
}
