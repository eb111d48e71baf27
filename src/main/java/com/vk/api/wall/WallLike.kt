/*
 * Builds a like or unlike call and reads back the item's counts. create picks the item type from
 * the Likable's class and takes the owner and item ids from the matching fields.
 */
package com.vk.api.wall

import com.vk.api.base.ApiRequest
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.entries.Photos
import com.vk.dto.newsfeed.entries.Post
import org.json.JSONObject

/** likes.add (or likes.delete when [liked] is false) for an item of [type]; a private item needs its [accessKey]. */
class WallLike(liked: Boolean, type: String, ownerId: Int, itemId: Int, accessKey: String? = null) :
        ApiRequest<WallLike.LikeResult>(if (liked) "likes.add" else "likes.delete") {

    init {
        param("type", type)
        param("owner_id", ownerId)
        param("item_id", itemId)
        // param drops a null key, so public items send no access_key at all.
        param("access_key", accessKey)
    }

    /**
     * A missing likes count reads as 0 through optInt, and missing reposts read as -1.
     */
    override fun parse(json: JSONObject) = json.getJSONObject("response").let { LikeResult(it.optInt("likes"), it.optInt("reposts", -1)) }

    /** The item's counts after the change; [reposts] is -1 for an item without reposts. */
    class LikeResult(val likes: Int, val reposts: Int)

    /**
     * The photo branch uses only the first photo of a Photos entry; with none there, the let
     * yields null.
     */
    companion object {
        /** Null for something liked in another way, or photos without a photo. */
        fun create(likable: Likable, liked: Boolean, accessKey: String? = null): WallLike? = when (likable) {
            is Post -> WallLike(liked, "post", likable.ownerId, likable.postId, accessKey)
            is Photos -> likable.first()?.photo?.let { WallLike(liked, "photo", it.ownerId, it.id, accessKey) }
            is VideoFile -> WallLike(liked, "video", likable.ownerId, likable.videoId, accessKey)
            else -> null
        }
    }
}
