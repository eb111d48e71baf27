/*
 * Parses a contact-list answer into a single ProfilesSimpleInfo that holds both contacts and
 * users.
 */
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
                val item = items.getJSONObject(i)
                // Contacts are keyed by their own id. A missing user_id reads as 0, and a missing
                // phone reads as an empty string.
                contacts.put(item.getInt("id"), Contact(item.getInt("id"), item.optInt("user_id"), item.getString("name"), item.optString("phone")))
            }
            // The profiles array is optional, and a missing one gives no users. Any malformed
            // field throws, and no partial result is returned.
            UsersParser.parseAll(response.optJSONArray("profiles"), users)
        }
    } catch (e: JSONException) {
        throw VKApiIllegalResponseException(e)
    }
}
