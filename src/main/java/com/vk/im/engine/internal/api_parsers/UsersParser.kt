/*
 * Turns API user JSON into User objects, either one at a time or into a sparse array keyed by id.
 */
package com.vk.im.engine.internal.api_parsers

import android.util.SparseArray
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.users.UserSex
import org.json.JSONArray
import org.json.JSONObject

/** Reads a user in the API's shape, with the photos of the sizes it has and its sex; its update time is left 0. */
object UsersParser {
    private val PHOTO_SIZES = listOf(50, 100, 200)

    fun parse(json: JSONObject): User {
        val images = ImageList()
        // Only the sizes that are present are added, in the order 50, 100, 200, so a user with
        // photo_50 and photo_200 gets two images.
        PHOTO_SIZES.filter { json.has("photo_$it") }.forEach { images.add(Image(it, json.getString("photo_$it"))) }
        // sex is used as an index into UserSex.values(), and a missing sex reads as index 0.
        return User(json.getInt("id"), json.getString("first_name"), json.getString("last_name"), images, 0, UserSex.values()[json.optInt("sex")])
    }

    /** Reads the users of [json], if any, into [to] by id. */
    fun parseAll(json: JSONArray?, to: SparseArray<User>) {
        for (i in 0 until (json?.length() ?: 0)) parse(json!!.getJSONObject(i)).let { to.put(it.id, it) }
    }
}
