/*
 * Reads posts and comments with extended=1, so the answer also carries the users and communities
 * they mention. parseOwners merges both into one map keyed by owner id, with communities under
 * negated ids so they can't clash with users. The parsers then look up authors in that map.
 */
package com.vk.api.wall

import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.UserProfile
import com.vk.api.base.ApiRequest
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.Post
import org.json.JSONArray
import org.json.JSONObject

/** One post by its full id, "ownerId_postId" (wall.getById). */
class WallGetById(fullId: String) : ApiRequest<Post>("wall.getById") {
    init {
        param("posts", fullId)
        param("extended", 1)
    }

    /**
     * Only the first item is read, so an empty items array throws a JSONException, which
     * ApiRequest reports as an illegal response.
     */
    override fun parse(json: JSONObject) = json.getJSONObject("response").let { Post.parse(it.getJSONArray("items").getJSONObject(0), parseOwners(it)) }
}

/** The comments of a post, oldest first, with their authors' names (wall.getComments). */
class WallGetComments(ownerId: Int, postId: Int) : ApiRequest<List<NewsComment>>("wall.getComments") {
    init {
        param("owner_id", ownerId)
        param("post_id", postId)
        param("extended", 1)
    }

    override fun parse(json: JSONObject): List<NewsComment> {
        val response = json.getJSONObject("response")
        val owners = parseOwners(response)
        // An author missing from the owners map leaves userName null.
        return response.getJSONArray("items").objects().map { comment -> NewsComment(comment).also { it.userName = owners[it.uid]?.name } }
    }
}

/** The users ("profiles") and communities ("groups", under negative ids) of an extended answer. */
fun parseOwners(response: JSONObject): Map<Int, Owner> {
    val owners = HashMap<Int, Owner>()
    response.optJSONArray("profiles").objects().forEach { owners[it.getInt("id")] = Owner(it.getInt("id"), UserProfile(it).fullName) }
    // A community with id 5 is stored under -5, the same negative form its owner ids take.
    response.optJSONArray("groups").objects().forEach { owners[-it.getInt("id")] = Owner(-it.getInt("id"), it.optString("name")) }
    return owners
}

/** The objects of the array; none for a null one. */
fun JSONArray?.objects(): List<JSONObject> = List(this?.length() ?: 0) { this!!.getJSONObject(it) }
