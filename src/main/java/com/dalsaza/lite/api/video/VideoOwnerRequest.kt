/*
 * Extends VideoGetById with a parse step that turns the response JSON into a VideoOwner holding
 * the video and its user or group owner; paging, query and source values are kept as fields.
 */
package com.dalsaza.lite.api.video

import com.dalsaza.lite.api.models.VideoOwner
import org.json.JSONObject

class VideoOwnerRequest internal constructor(
        internal val parent: VideoGetById.VideoOwnerSource,
        internal val offset: Int,
        internal val count: Int,
        internal val query: String,
        internal val ownerId: Long,
        videoOwnerId: Int,
        videoId: Int,
        accessKey: String,
        ref: String,
        timestamp: Long) : VideoGetById<VideoOwner>(videoOwnerId, videoId, accessKey, ref, timestamp) {

    override fun parse(json: JSONObject): VideoOwner = parseOwner(json)

    fun parseOwner(json: JSONObject): VideoOwner {
        // The result is destructured by position, so its first three components must be video,
        // user and group in that order.
        val (video, user, group) = parseVideoAndOwner(json)

        return VideoOwner(video, user, group)
    }
}
