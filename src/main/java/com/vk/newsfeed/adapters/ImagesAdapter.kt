/*
 * Lists attachments, builds one holder per attachment kind, binds each with the shared listener
 * and reports each item's pixel size to the ZhukovAdapter base class. Before the list is set it
 * reads as empty, so nothing is counted or bound. The type codes returned by getItemViewType must
 * match the cases in createHolder, and every holder is built with the current compact flag. Sizes
 * come from the attachment's image or video dimensions, with dp-based defaults for any width or
 * height that is missing or not positive.
 */
package com.vk.newsfeed.adapters

import android.view.ViewGroup
import com.vk.core.common.ImageSizeExt
import com.vk.core.util.AppContextHolder
import com.vk.dto.common.Attachment
import com.vk.extensions.ResourcesExt
import com.vk.im.ui.views.image_zhukov.ZhukovAdapter
import com.vk.im.ui.views.image_zhukov.ZhukovItemSize
import com.vk.im.ui.views.image_zhukov.ZhukovViewHolder
import com.vk.newsfeed.holders.zhukov.BaseHolder
import com.vk.newsfeed.holders.zhukov.DocThumbHolder
import com.vk.newsfeed.holders.zhukov.MarketAlbumHolder
import com.vk.newsfeed.holders.zhukov.PhotoAlbumHolder
import com.vk.newsfeed.holders.zhukov.PhotoHolder
import com.vk.newsfeed.holders.zhukov.VideoHolder
import com.dalsaza.lite.attachments.AlbumAttachment
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.MarketAlbumAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.VideoAttachment

open class ImagesAdapter : ZhukovAdapter<BaseHolder>() {
    var listener: BaseHolder.HolderListener? = null

    private var attachmentList: List<Attachment>? = null
    /**
     * Reading goes through the nullable backing field, so the list is empty until the first
     * assignment and getItemCount returns 0.
     */
    var attachments: List<Attachment>
        get() = attachmentList ?: listOf()
        set(value) {
            attachmentList = value
        }

    /**
     * Read only when a holder is created, so a change affects only holders created afterwards;
     * protected so subclasses can set it.
     */
    protected var compact = true

    public override fun getItemCount(): Int {
        return attachments.size
    }

    public override fun getItemViewType(position: Int): Int {
        val attachment = attachments[position]
        // Branches are tried in order, so an attachment matching several types gets the first
        // one's code; an unknown type gets -1, which createHolder turns into null.
        return when (attachment) {
            is AlbumAttachment -> 2
            is PhotoAttachment -> 0
            is VideoAttachment -> 1
            is MarketAlbumAttachment -> 3
            is DocumentAttachment -> if (attachment.hasSpecialPreview()) 5 else 4
            else -> -1
        }
    }

    public override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ZhukovViewHolder<in BaseHolder>? {
        return createHolder(group, viewType)
    }

    public override fun createHolder(group: ViewGroup, viewType: Int): BaseHolder? {
        // Codes 4 and 5 both produce a DocThumbHolder, with 5 using the special-preview factory;
        // -1 or any other code yields no holder.
        return when (viewType) {
            0 -> PhotoHolder.create(group, compact)
            1 -> VideoHolder.create(group, compact)
            2 -> PhotoAlbumHolder.create(group, compact)
            3 -> MarketAlbumHolder.create(group, compact)
            4 -> DocThumbHolder.create(group, compact)
            5 -> DocThumbHolder.createForSpecialPreview(group, compact)
            else -> null
        }
    }

    public override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // A position past the end returns without binding and leaves the holder's previous content
        // in place.
        val item = attachments.getOrNull(position) ?: return
        holder.bind(item, listener)
    }

    /**
     * Left empty, so a holder's position at an edge changes nothing.
     */
    override fun onBindEdges(holder: BaseHolder, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) {
    }

    /**
     * Writes into holderSize in place; albums, other types and out-of-range positions leave it
     * untouched. For a photo whose selected size is 0 x 480, width becomes defaultWidth and height
     * stays 480.
     */
    public override fun getItemSize(position: Int, holderSize: ZhukovItemSize) {
        val attachment = attachments.getOrNull(position)
        if (attachment is PhotoAttachment) {
            val info = ImageSizeExt.selectSize(attachment.photo.sizes.imageSizes)
            var width = info?.width ?: 0
            var height = info?.height ?: 0
            width = if (width > 0) width else defaultWidth
            holderSize.width = width
            height = if (height > 0) height else defaultHeight
            holderSize.height = height
        } else if (attachment is VideoAttachment) {
            // Videos read the file's own dimensions and use the larger 360 x 179 dp defaults
            // instead of the photo ones.
            val width = if (attachment.videoFile.width > 0) attachment.videoFile.width else defaultVideoWidth
            holderSize.width = width
            var height = if (attachment.videoFile.height > 0) attachment.videoFile.height else defaultVideoHeight
            holderSize.height = height
        } else if (attachment is MarketAlbumAttachment) {
            // With no album photo or no sizes, info is null and both sides fall back to the
            // defaults.
            val info = attachment.marketAlbum.photo?.sizes?.imageSizes?.let { ImageSizeExt.selectSize(it) }
            var width = info?.width ?: 0
            var height = info?.height ?: 0
            width = if (width > 0) width else defaultWidth
            holderSize.width = width
            height = if (height > 0) height else defaultHeight
            holderSize.height = height
        } else if (attachment is DocumentAttachment) {
            val info = ImageSizeExt.selectSize(attachment.thumbImage?.imageSizes)
            // Without a usable thumbnail size the document's own width and height are tried before
            // the defaults.
            var width = info?.width ?: attachment.width
            var height = info?.height ?: attachment.height
            width = if (width > 0) width else defaultWidth
            holderSize.width = width
            height = if (height > 0) height else defaultHeight
            holderSize.height = height
        }
    }

    companion object {
        /**
         * Computed once when the companion is first used, so the application context must already
         * be available by then.
         */
        val defaultWidth = ResourcesExt.dpToPx(AppContextHolder.context.resources, 135.0f)
        val defaultHeight = ResourcesExt.dpToPx(AppContextHolder.context.resources, 100.0f)
        val defaultVideoWidth = ResourcesExt.dpToPx(AppContextHolder.context.resources, 360.0f)
        val defaultVideoHeight = ResourcesExt.dpToPx(AppContextHolder.context.resources, 179.0f)
    }
}
