/*
 * Post actions of the wall section. Most extend WallPostRequest, which sends owner_id and post_id
 * and reads success as an answer of 1, so a subclass only picks the method and any extra
 * parameters. Several constructors take postId before ownerId, while WallPostRequest takes ownerId
 * first, and they reorder the two when passing them up.
 */
package com.vk.api.wall

import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.api.base.ApiRequest
import com.vk.api.base.BooleanRequest
import com.vk.dto.common.Attachment
import org.json.JSONObject

/** Post requests of the wall.* section on the post [postId] of the wall [ownerId]; each answers 1 on success. */
open class WallPostRequest(method: String, ownerId: Int, postId: Int) : BooleanRequest(method) {
    init {
        param("owner_id", ownerId)
        param("post_id", postId)
    }
}

class WallEdit(postId: Int, ownerId: Int, text: String, attachments: List<Attachment>) : WallPostRequest("wall.edit", ownerId, postId) {
    init {
        param("message", text)
        // Only photos and videos are sent, each as its type followed by ownerId_id; for example,
        // owner 12 and id 34 give "photo12_34". Other kinds are dropped, and the items are joined
        // with commas, so with none the parameter is sent as an empty string.
        param("attachments", attachments.mapNotNull {
            when (it) {
                is PhotoAttachment -> "photo${it.photo.ownerId}_${it.photo.id}"
                is VideoAttachment -> "video${it.videoFile.ownerId}_${it.videoFile.videoId}"
                else -> null
            }
        }.joinToString(","))
    }
}

/** [type] is the entry's kind; only posts are deleted this way. */
class WallDelete(ownerId: Int, postId: Int, type: Int) : WallPostRequest("wall.delete", ownerId, postId)

class WallCloseComments(postId: Int, ownerId: Int) : WallPostRequest("wall.closeComments", ownerId, postId)

class WallOpenComments(postId: Int, ownerId: Int) : WallPostRequest("wall.openComments", ownerId, postId)

/** Pins the post at the top of its wall, or unpins it. */
class WallSetFixed(postId: Int, ownerId: Int, fixed: Boolean) : WallPostRequest(if (fixed) "wall.pin" else "wall.unpin", ownerId, postId)

/** Reposts the post to the user's own wall; the answer is the new post's id. */
class WallPost(ownerId: Int, postId: Int) : ApiRequest<Int>("wall.repost") {
    init {
        // The object is "wall" plus ownerId_postId; for example, owner -5 and post 7 give
        // "wall-5_7".
        param("object", "wall${ownerId}_$postId")
    }

    override fun parse(json: JSONObject) = json.getJSONObject("response").getInt("post_id")
}

/** Tells the user, or stops telling, of the owner's new posts. */
class WallSubscribe(ownerId: Int, subscribed: Boolean) : BooleanRequest(if (subscribed) "wall.subscribe" else "wall.unsubscribe") {
    init {
        param("owner_id", ownerId)
    }
}
