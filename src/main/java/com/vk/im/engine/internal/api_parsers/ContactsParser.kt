package com.vk.im.engine.internal.api_parsers

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.users.User
import org.json.JSONException
import org.json.JSONObject

/** Reads an account.getContactList answer: its "items" as contacts and its "profiles" as users. */
object ContactsParser : VKApiResponseParser<ProfilesSimpleInfo> {
    private val PHOTO_SIZES = listOf(50, 100, 200)

    override fun parse(body: String): ProfilesSimpleInfo = try {
        val response = JSONObject(body).getJSONObject("response")
        ProfilesSimpleInfo().apply {
            val items = response.getJSONArray("items")
            for (i in 0 until items.length()) {
                val c = items.getJSONObject(i)
                contacts.put(c.getInt("id"), Contact(c.getInt("id"), c.optInt("user_id"), c.getString("name"), c.optString("phone")))
            }
            val profiles = response.optJSONArray("profiles")
            for (i in 0 until (profiles?.length() ?: 0)) {
                val u = profiles!!.getJSONObject(i)
                val images = ImageList()
                PHOTO_SIZES.filter { u.has("photo_$it") }.forEach { images.add(Image(it, u.getString("photo_$it"))) }
                users.put(u.getInt("id"), User(u.getInt("id"), u.getString("first_name"), u.getString("last_name"), images, 0))
            }
        }
    } catch (e: JSONException) {
        throw VKApiIllegalResponseException(e)
    }
}
