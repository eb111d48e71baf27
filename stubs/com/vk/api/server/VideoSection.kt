/* Part of the API server stand-in (see ApiServer): the video section: the current user's videos and albums. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class VideoSection(server: ApiServer) : ApiSection(server) {
    /** The current user's videos, as "ownerId_videoId". */
    val added = LinkedHashSet<String>()
    /** The current user's albums by id: title and videos. */
    val albums = LinkedHashMap<Int, Pair<String, MutableSet<String>>>()

    init {
        albums[1] = "Favourites" to LinkedHashSet()
        method("video.add") { call -> added.add(video(call)) }
        method("video.delete") { call -> added.remove(video(call)) || throw ApiError(104, "Not found") }
        method("video.getAlbums") {
            JSONObject().put("count", albums.size)
                    .put("items", JSONArray(albums.map { (id, album) -> JSONObject().put("id", id).put("title", album.first) }))
        }
        method("video.addToAlbum") { call ->
            val album = albums[call.int("album_id")] ?: throw ApiError.param("album_id")
            album.second.add(video(call))
            true
        }
    }

    private fun video(call: ApiCall) = "${call.int("owner_id")}_${call.int("video_id")}"
}
