/*
 * Runs each video action as an API call and handles the result on the main thread. Every action
 * goes through call, which subscribes to the request's UI observable. On success the callback
 * updates the VideoFile's added flag or shows a toast. addToAlbum first loads the albums, lets the
 * user pick one by title, and then sends a second request for that album.
 */
package com.vk.bridges

import android.app.Activity
import android.content.Context
import android.support.v7.app.AlertDialog
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.api.base.ApiRequest
import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.video.VideoAddOrDelete
import com.vk.api.video.VideoAddToAlbum
import com.vk.api.video.VideoGetAlbums
import com.vk.dto.common.VideoFile

/** The app's [VideoBridge]: each change is an API call; a failed one shows the API's error. */
object AppVideoBridge : VideoBridge {

    override fun addVideo(context: Context, video: VideoFile) = call(context, VideoAddOrDelete(video, true)) {
        video.added = true
        Toast.makeText(context, R.string.video_added, Toast.LENGTH_SHORT).show()
    }

    override fun removeVideo(context: Context, video: VideoFile, ref: String?, onRemoved: (() -> Unit)?) =
            call(context, VideoAddOrDelete(video, false)) {
                video.added = false
                onRemoved?.invoke()
            }

    override fun addToAlbum(activity: Activity, video: VideoFile) = call(activity, VideoGetAlbums()) { albums ->
        AlertDialog.Builder(activity)
                .setTitle(R.string.video_album_choose)
                .setItems(albums.map { it.second }.toTypedArray()) { _, which ->
                    call(activity, VideoAddToAlbum(albums[which].first, video)) {
                        Toast.makeText(activity, R.string.video_added_to_album, Toast.LENGTH_SHORT).show()
                    }
                }
                .show()
    }

    private fun <T : Any> call(context: Context, request: ApiRequest<T>, done: (T) -> Unit) {
        // Only VKApiExecutionException shows a toast; any other failure is taken by this handler
        // with no message to the user.
        request.toUiObservable().subscribe(done) { e -> if (e is VKApiExecutionException) ApiUtils.showError(context, e) }
    }
}
