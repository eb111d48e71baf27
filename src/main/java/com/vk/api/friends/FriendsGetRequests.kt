/*
 * Asks friends.getRequests for extended items with the photo_100 field; the Boolean overload sends
 * extended as "1". Each entry of response.items becomes a UserProfile, in order.
 */
package com.vk.api.friends

import com.dalsaza.lite.UserProfile
import org.json.JSONObject
import com.vk.api.base.ApiRequest

/** The incoming friend requests of the user, with the senders' profiles. */
class FriendsGetRequests : ApiRequest<List<UserProfile>>("friends.getRequests") {
    init {
        param("extended", true)
        param("fields", "photo_100")
    }

    override fun parse(json: JSONObject): List<UserProfile> {
        val items = json.getJSONObject("response").getJSONArray("items")
        return (0 until items.length()).map { UserProfile(items.getJSONObject(it)) }
    }
}
