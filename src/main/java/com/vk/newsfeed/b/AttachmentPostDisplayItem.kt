/*
 * Post display item for one attachment; it offers autoplay only when the entry allows it.
 */
package com.vk.newsfeed.b

import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry
import com.dalsaza.lite.attachments.VideoAttachment
import com.dalsaza.lite.media.AutoPlay
import com.dalsaza.lite.ui.holder.video.BaseAutoPlayHolder
import com.dalsaza.lite.ui.displayitems.PostDisplayItem

class AttachmentPostDisplayItem(entry: NewsEntry, rootEntry: NewsEntry, nestedLevel: Int, val attachment: Attachment, val selectable: Boolean? = null) : PostDisplayItem(entry, rootEntry, nestedLevel) {
    override fun getAutoPlay(): AutoPlay? {
        if (!BaseAutoPlayHolder.isAutoPlayEnabled(getEntry())) {
            return null
        }
        // Videos are converted with toAutoPlay; other attachments that implement AutoPlay are
        // returned as-is only if canAutoPlay is true, and anything else yields null.
        return if (attachment is VideoAttachment) {
            attachment.toAutoPlay()
        } else if (attachment is AutoPlay && attachment.canAutoPlay()) {
            attachment
        } else null
    }
}
