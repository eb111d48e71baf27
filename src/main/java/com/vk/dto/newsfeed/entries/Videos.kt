/*
 * A group of videos that links to its first one, as "video1_2" for owner 1 and video 2. It links
 * to "" when there is no first video or that video has no file.
 */
package com.vk.dto.newsfeed.entries

import com.dalsaza.lite.attachments.VideoAttachment

/** New videos of one owner, shown in the feed as one item. */
class Videos(val videos: List<VideoAttachment>) : NewsEntry() {
    override val type get() = TYPE_VIDEOS
    override val linkPath get() = first()?.videoFile?.let { "video${it.ownerId}_${it.videoId}" } ?: ""

    fun first() = videos.firstOrNull()
}
