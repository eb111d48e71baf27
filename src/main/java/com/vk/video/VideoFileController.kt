/*
 * toggleLike changes the video locally first, then sends WallLike with the ref; the answer or its
 * failure settles the count.
 */
package com.vk.video

import android.content.Context
import com.vk.api.wall.WallLike
import com.vk.dto.common.VideoFile
import com.vk.newsfeed.controllers.ActionErrorConsumer
import io.reactivex.functions.Consumer

/** The user's actions on a video; [ref] names the screen they come from. */
class VideoFileController(private val video: VideoFile, private val ref: String?) {

    /** Likes or unlikes the video at once and takes the server's count; a failure undoes it. */
    fun toggleLike(context: Context) {
        val liked = !video.liked
        video.liked = liked
        // Example: liked false with 10 likes becomes liked with 11 before the request leaves.
        video.likes += if (liked) 1 else -1
        // An empty access key is sent as null.
        WallLike(liked, "video", video.ownerId, video.videoId, video.accessKey.ifEmpty { null }).param("ref", ref)
                .toUiObservable().subscribe(Consumer { video.likes = it.likes }, object : ActionErrorConsumer() {
                    override fun accept(e: Throwable) {
                        // Undoes the same step: 11 goes back to 10 and liked goes back to false.
                        video.liked = !liked
                        video.likes -= if (liked) 1 else -1
                        super.accept(e)
                    }
                })
    }
}
