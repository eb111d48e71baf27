/*
 * Defines the tile holders of a post's media grid. Each tile is a VKImageView whose URL comes from
 * the subclass's imageUrl, and BaseHolder supplies the shared background, padding and click
 * handling. Subclasses cast the attachment to their own type, so each must be bound only to
 * attachments of that type, or the cast throws ClassCastException.
 */
package com.vk.newsfeed.holders.zhukov

import android.view.ViewGroup
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.MarketAlbumAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.core.common.ImageSizeExt
import com.vk.core.util.Screen
import com.vk.dto.common.Attachment
import com.vk.dto.common.ImageSize
import com.vk.im.ui.views.image_zhukov.ZhukovViewHolder
import com.vk.imageloader.view.VKImageView

/** A tile of a post's media grid: an attachment's picture, a gap around it unless [compact]; taps go to the [HolderListener]. */
abstract class BaseHolder(parent: ViewGroup, compact: Boolean) : ZhukovViewHolder<BaseHolder>(VKImageView(parent.context)) {
    interface HolderListener {
        fun onAttachmentClick(attachment: Attachment)
    }

    init {
        // The background shows in the padding gap around the image.
        itemView.setBackgroundColor(0xFFDDE3EA.toInt())
        // Compact tiles sit edge to edge; the others get 2 dp on every side.
        if (!compact) itemView.setPadding(Screen.dp(2), Screen.dp(2), Screen.dp(2), Screen.dp(2))
    }

    /**
     * The listener is captured on each bind; with a null listener, taps do nothing.
     */
    fun bind(attachment: Attachment, listener: HolderListener?) {
        (itemView as VKImageView).load(imageUrl(attachment))
        itemView.setOnClickListener { listener?.onAttachmentClick(attachment) }
    }

    /**
     * A null URL is passed straight to load.
     */
    protected abstract fun imageUrl(attachment: Attachment): String?

    protected fun url(sizes: List<ImageSize>?) = ImageSizeExt.selectSize(sizes)?.url
}

open class PhotoHolder(parent: ViewGroup, compact: Boolean) : BaseHolder(parent, compact) {
    /**
     * selectSize chooses among the photo's sizes; when it returns null, there is no URL.
     */
    override fun imageUrl(attachment: Attachment) = url((attachment as PhotoAttachment).photo.sizes.imageSizes)

    companion object {
        fun create(parent: ViewGroup, compact: Boolean) = PhotoHolder(parent, compact)
    }
}

/** An album's cover. */
class PhotoAlbumHolder(parent: ViewGroup, compact: Boolean) : PhotoHolder(parent, compact) {
    /**
     * Adds no behaviour: an album tile is drawn exactly like a photo, through the same
     * PhotoAttachment cast.
     */
    companion object {
        fun create(parent: ViewGroup, compact: Boolean) = PhotoAlbumHolder(parent, compact)
    }
}

class VideoHolder(parent: ViewGroup, compact: Boolean) : BaseHolder(parent, compact) {
    /**
     * Uses the video's preview URL directly, without size selection.
     */
    override fun imageUrl(attachment: Attachment) = (attachment as VideoAttachment).videoFile.previewUrl

    companion object {
        fun create(parent: ViewGroup, compact: Boolean) = VideoHolder(parent, compact)
    }
}

class MarketAlbumHolder(parent: ViewGroup, compact: Boolean) : BaseHolder(parent, compact) {
    /**
     * A missing album photo or size list makes the URL null through the safe calls.
     */
    override fun imageUrl(attachment: Attachment) = url((attachment as MarketAlbumAttachment).marketAlbum.photo?.sizes?.imageSizes)

    companion object {
        fun create(parent: ViewGroup, compact: Boolean) = MarketAlbumHolder(parent, compact)
    }
}

/** A document's thumbnail, or its animated preview's first frame. */
class DocThumbHolder(parent: ViewGroup, compact: Boolean) : BaseHolder(parent, compact) {
    /**
     * A document without a thumbnail gives a null URL.
     */
    override fun imageUrl(attachment: Attachment) = url((attachment as DocumentAttachment).thumbImage?.imageSizes)

    companion object {
        fun create(parent: ViewGroup, compact: Boolean) = DocThumbHolder(parent, compact)

        // Builds the same holder as create; the two differ only in name.
        fun createForSpecialPreview(parent: ViewGroup, compact: Boolean) = DocThumbHolder(parent, compact)
    }
}
