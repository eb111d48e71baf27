/*
 * A feed item grouping one owner's photos; its like state starts at false and zero and is filled
 * in after construction.
 */
package com.vk.dto.newsfeed.entries

import com.dalsaza.lite.attachments.PhotoAttachment
import com.vk.dto.newsfeed.Likable

/** New photos of one owner, shown in the feed as one item; liked as a whole through the first. */
class Photos(val ownerId: Int, val itemId: Int, val photos: List<PhotoAttachment>) : NewsEntry(), Likable {
    override val type get() = TYPE_PHOTOS
    /**
     * Owner 1 and item 2 give "photo1_2".
     */
    override val linkPath get() = "photo${ownerId}_$itemId"
    override var isLiked = false
    override var likesCount = 0
    override var repostsCount = 0

    fun first() = photos.firstOrNull()
}
