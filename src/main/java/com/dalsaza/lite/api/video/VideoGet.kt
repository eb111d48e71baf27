/*
 * Fetches a page of videos and the total count, and delivers them to a Callback on the UI thread.
 * Instances come only from create, which sets the owner, album, offset and count. setCallback is
 * chained before exec subscribes.
 */
package com.dalsaza.lite.api.video

import com.vk.api.base.ApiRequest
import com.vk.api.wall.objects
import com.vk.dto.common.VideoFile
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/** A page of an owner's videos from an album (0: all), with how many there are. */
class VideoGet private constructor() : ApiRequest<Pair<List<VideoFile>, Int>>("video.get") {
    interface Callback {
        fun success(videos: @JvmSuppressWildcards List<VideoFile>, total: Int)
        fun fail(e: Throwable)
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) = apply { this.callback = callback }

    /**
     * Without a callback the result is dropped. The returned Disposable cancels delivery.
     */
    fun exec(): Disposable = toUiObservable().subscribe({ callback?.success(it.first, it.second) }, { callback?.fail(it) })

    override fun parse(json: JSONObject): Pair<List<VideoFile>, Int> {
        val response = json.getJSONObject("response")
        // The count is the total, which can exceed the size of the page.
        return response.getJSONArray("items").objects().map(::VideoFile) to response.getInt("count")
    }

    companion object {
        @JvmStatic
        fun create(ownerId: Int, albumId: Int, offset: Int, count: Int) = VideoGet().apply {
            param("owner_id", ownerId)
            param("album_id", albumId)
            param("offset", offset)
            param("count", count)
        }
    }
}
