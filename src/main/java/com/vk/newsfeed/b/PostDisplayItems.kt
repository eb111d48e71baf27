/*
 * Flattens one feed entry into ordered PostDisplayItem rows; each row's viewType is one of the
 * constants here, and EntriesAdapter maps those to holders. All rows of an entry share its
 * position and ref, and each row gets its own PostInteract.create result.
 */
package com.vk.newsfeed.b

import com.dalsaza.lite.data.PostInteract
import com.dalsaza.lite.ui.displayitems.PostDisplayItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.ProfilesRecommendations
import com.vk.dto.newsfeed.entries.PromoPost

/** Splits an entry into the rows a list shows it in; the view types name the rows' holders. */
object PostDisplayItems {
    const val HEADER = 0
    const val MEDIA = 1
    const val LIKES = 2
    const val PROMOTE = 3
    const val FOOTER = 4
    const val RECOMMENDATIONS = 5

    /** A post's rows: friends' likes, header and text, the repost's, media, promotion state, footer; [position] is the entry's. */
    fun build(entry: NewsEntry, position: Int, ref: String?): List<PostDisplayItem> {
        val items = ArrayList<PostDisplayItem>()
        fun add(item: PostDisplayItem, type: Int) {
            item.viewType = type
            item.position = position
            item.ref = ref
            item.postInteract = PostInteract.create(entry, ref)
            items.add(item)
        }
        // A recommendations entry yields one row; the next line then returns, because it is
        // neither a Post nor a PromoPost.
        if (entry is ProfilesRecommendations) add(PostDisplayItem(entry, entry, 0), RECOMMENDATIONS)
        val post = entry as? Post ?: (entry as? PromoPost)?.post ?: return items
        if (post.activity?.type == Post.Activity.TYPE_LIKES) add(PostDisplayItem(post, entry, 0), LIKES)
        add(PostDisplayItem(post, entry, 0), HEADER)
        val repost = post.repostedPost
        if (repost != null) add(PostDisplayItem(repost, entry, 1), HEADER)
        val shown = repost ?: post
        // Only the first attachment gets a MEDIA row, taken from the repost when there is one.
        // Example: a post with a likes activity that reposts a one-photo post and has no promotion
        // yields LIKES, HEADER, HEADER, MEDIA, FOOTER.
        shown.attachments.firstOrNull()?.let { add(AttachmentPostDisplayItem(shown, entry, if (repost != null) 1 else 0, it), MEDIA) }
        if (post.easyPromote != null) add(PostDisplayItem(post, entry, 0), PROMOTE)
        add(PostDisplayItem(post, entry, 0), FOOTER)
        return items
    }
}
