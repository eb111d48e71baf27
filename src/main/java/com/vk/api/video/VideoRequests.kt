/*
 * Calls for the user's videos: adding or removing a video, listing albums, and putting a video
 * into an album. The calls that change a video name it by owner_id and video_id and succeed only
 * when the answer is 1.
 */
package com.vk.api.video

import com.vk.api.base.ApiRequest
import com.vk.dto.common.VideoFile
import org.json.JSONObject

/** Adds [video] to the user's videos ("video.add") or removes it ("video.delete"). */
class VideoAddOrDelete(video: VideoFile, add: Boolean) : ApiRequest<Boolean>(if (add) "video.add" else "video.delete") {
    init {
        param("owner_id", video.ownerId)
        param("video_id", video.videoId)
    }

    override fun parse(json: JSONObject) = json.getInt("response") == 1
}

/** The user's video albums, as id to title. */
class VideoGetAlbums : ApiRequest<List<Pair<Int, String>>>("video.getAlbums") {
    override fun parse(json: JSONObject): List<Pair<Int, String>> {
        val items = json.getJSONObject("response").getJSONArray("items")
        // Keeps the server's order; each album becomes its id paired with its title, and
        // AppVideoBridge shows those titles in its dialog.
        return List(items.length()) { items.getJSONObject(it).let { album -> album.getInt("id") to album.getString("title") } }
    }
}

class VideoAddToAlbum(albumId: Int, video: VideoFile) : ApiRequest<Boolean>("video.addToAlbum") {
    init {
        param("album_id", albumId)
        param("owner_id", video.ownerId)
        param("video_id", video.videoId)
    }

    override fun parse(json: JSONObject) = json.getInt("response") == 1
}
