package com.vk.api.wall

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** likes.add (or likes.delete when [liked] is false) for an item of [type]. */
class WallLike(liked: Boolean, type: String, ownerId: Int, itemId: Int) :
        ApiRequest<WallLike.LikeResult>(if (liked) "likes.add" else "likes.delete") {

    init {
        param("type", type)
        param("owner_id", ownerId)
        param("item_id", itemId)
    }

    override fun parse(json: JSONObject) = json.getJSONObject("response").let { LikeResult(it.optInt("likes"), it.optInt("reposts")) }

    /** The item's counts after the change. */
    class LikeResult(val likes: Int, val reposts: Int)
}
