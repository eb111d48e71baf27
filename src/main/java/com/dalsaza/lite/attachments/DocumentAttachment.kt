/*
 * Models posted documents. A pending one is built from its title alone, so it always has a null
 * thumbnail, zero width and height, and no animated preview.
 */
package com.dalsaza.lite.attachments

import com.vk.dto.common.Attachment
import com.vk.dto.common.Image
import com.vk.newsfeed.c.PostingDraftJsonItem

/** A document attached to a post; [width] and [height] size its animated (gif) preview, shown in place of [thumbImage]. */
open class DocumentAttachment(
        val title: String,
        val thumbImage: Image?,
        val width: Int = 0,
        val height: Int = 0,
        private val animatedPreview: Boolean = false
) : Attachment(), PostingDraftJsonItem {
    /**
     * True only when a constructor caller passed animatedPreview true; the pending subclass never
     * does.
     */
    fun hasSpecialPreview() = animatedPreview
}

/** A document picked for a post that is not uploaded yet. */
class PendingDocumentAttachment(title: String) : DocumentAttachment(title, null)
