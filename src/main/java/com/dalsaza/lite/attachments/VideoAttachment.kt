/*
 * Wraps a VideoFile for posts, where a pending subclass marks one not uploaded yet, and can hand
 * the feed an autoplay view of itself.
 */
package com.dalsaza.lite.attachments

import com.dalsaza.lite.media.AutoPlay
import com.vk.dto.common.Attachment
import com.vk.dto.common.VideoFile
import com.vk.newsfeed.c.PostingDraftJsonItem

/** A video attached to a post. */
open class VideoAttachment(val videoFile: VideoFile) : Attachment(), PostingDraftJsonItem {

    /** The video as the feed's autoplay sees it: it may start, and is not playing yet. */
    fun toAutoPlay(): AutoPlay = object : AutoPlay {
        // These are fixed answers: the object never reads videoFile, so every video reports not
        // playing, allowed and playable.
        override fun isPlaying() = false
        override fun isAutoPlayAllowed() = true
        override fun canAutoPlay() = true
    }
}

/** A video picked for a post that is not uploaded yet. */
class PendingVideoAttachment(videoFile: VideoFile) : VideoAttachment(videoFile)
