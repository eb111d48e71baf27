/*
 * Base for requests that fetch one video by id with extended data and return it with its owner.
 * Subclasses choose the result type T and can build it with parseVideoAndOwner.
 */
package com.dalsaza.lite.api.video

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.vk.api.base.ApiRequest
import com.vk.api.wall.objects
import com.vk.dto.common.VideoFile
import org.json.JSONObject

/** video.get for one video with the profile or community that owns it; [ref] and [timestamp] are sent when given. */
abstract class VideoGetById<T>(ownerId: Int, videoId: Int, accessKey: String, ref: String, timestamp: Long) :
        ApiRequest<T>("video.get") {

    /** Whoever asked for a video with its owner; the request keeps it. */
    interface VideoOwnerSource

    init {
        // For owner -5, video 7 and key abc, the parameter is "-5_7_abc"; an empty key leaves
        // "-5_7".
        param("videos", "${ownerId}_$videoId" + if (accessKey.isEmpty()) "" else "_$accessKey")
        param("extended", true)
        // An empty ref and a non-positive timestamp are left out.
        if (ref.isNotEmpty()) param("ref", ref)
        if (timestamp > 0) param("timestamp", timestamp)
    }

    /** The first video of the answer, with its owner from "profiles" (positive id) or "groups" (negative). */
    protected fun parseVideoAndOwner(json: JSONObject): Triple<VideoFile, UserProfile?, Group?> {
        // Throws if items is empty.
        val video = VideoFile(json.getJSONObject("response").getJSONArray("items").getJSONObject(0))
        val (users, groups) = owners(json)
        // The same owner id is looked up in both maps, so at most one can match: a positive id in
        // profiles, a negative one in groups.
        return Triple(video, users[video.ownerId], groups[video.ownerId])
    }

    companion object {
        /** The answer's profiles by id and its groups by negative id. */
        fun owners(json: JSONObject) = json.getJSONObject("response").let { response ->
            response.optJSONArray("profiles").objects().map(::UserProfile).associateBy { it.uid } to
                    response.optJSONArray("groups").objects().map(::Group).associateBy { -it.id }
        }
    }
}
