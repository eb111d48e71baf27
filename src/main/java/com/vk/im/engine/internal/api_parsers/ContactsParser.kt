package com.vk.im.engine.internal.api_parsers

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.contacts.Contact
import org.json.JSONException
import org.json.JSONObject

/** Reads an account.getContactList answer: its "items" as contacts and its "profiles" as users. */
object ContactsParser : VKApiResponseParser<ProfilesSimpleInfo> {
    override fun parse(body: String): ProfilesSimpleInfo = try {
        val response = JSONObject(body).getJSONObject("response")
        ProfilesSimpleInfo().apply {
            val items = response.getJSONArray("items")
            for (i in 0 until items.length()) {
                val c = items.getJSONObject(i)
                contacts.put(c.getInt("id"), Contact(c.getInt("id"), c.optInt("user_id"), c.getString("name"), c.optString("phone")))
            }
            UsersParser.parseAll(response.optJSONArray("profiles"), users)
        }
    } catch (e: JSONException) {
        throw VKApiIllegalResponseException(e)
    }
}
