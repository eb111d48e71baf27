/*
 * Shows a post's activity block: a strip of liker photos and the activity text. A tap opens the
 * post's likes list, filtered to friends. onBind rebuilds the whole view from post.activity on
 * each call. previewCount reads the holder's current item, so it relies on that item being the
 * post being bound.
 */
package com.vk.newsfeed.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.view.PhotoStripView
import com.vk.dto.newsfeed.entries.Post
import com.vk.emoji.Emoji
import com.vk.extensions.ResourcesExt
import com.vk.extensions.ViewExt
import com.dalsaza.lite.LinkParser
import com.dalsaza.lite.api.wall.LikesGetList
import com.dalsaza.lite.fragments.LikesListFragment
import ru.mail.libverify.R

class ActivityLikesHolder(viewGroup: ViewGroup) :
    BaseNewsEntryHolder<Post>(R.layout.news_activity_likes, viewGroup),
    View.OnClickListener {

    private val photoStrip = ViewExt.find(itemView, R.id.likes_photo_strip, null) as PhotoStripView
    private val likesText = ViewExt.find(itemView, R.id.text, null) as TextView
    /**
     * Nothing in this class reassigns it, so the likes list is always opened with the POST type.
     */
    private var listType = LikesGetList.Type.POST

    // At most three photos are shown in the strip
    val previewCount: Int
        get() = Math.min(item.activity?.photos?.size ?: 0, 3)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onBind(post: Post) {
        photoStrip.setPadding(ResourcesExt.dpToPx(resources, 2.0f))
        photoStrip.setOverlapOffset(0.8f)
        photoStrip.setCount(previewCount)
        // A missing activity text becomes an empty string, which is then link-parsed and
        // emoji-replaced like any other text.
        likesText.text = Emoji.getInstance().replaceEmoji(LinkParser.parse(post.activity?.text ?: ""))
        val photos = post.activity?.photos
        // Without photos the strip is cleared, so a reused view does not keep the images from its
        // previous post.
        if (photos != null) {
            photoStrip.setImages(photos, previewCount)
        } else {
            photoStrip.clear()
        }
    }

    override fun onClick(v: View?) {
        val post = item
        LikesListFragment.Builder(post.ownerId, post.postId)
            .setType(listType)
            .friendsOnly()
            .start(parent.context)
    }
}
