/*
 * Binds a post's counters to three buttons and shows or hides the ad mark and the divider. The
 * click listeners are set once in init and act on whichever post is bound at tap time.
 */
package com.vk.newsfeed.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.common.links.openWallPost
import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.Post
import com.vk.extensions.visible
import com.vk.newsfeed.controllers.PostsController
import kotlin.jvm.internal.Ref

/** A post's footer: its likes, comments and reposts as buttons, the ad mark and the divider over friends' comments. */
open class BaseFooterHolder(layoutId: Int, parent: ViewGroup) : BaseNewsEntryHolder<Post>(layoutId, parent) {
    private val likes: TextView = itemView.findViewById(R.id.footer_likes)
    private val comments: TextView = itemView.findViewById(R.id.footer_comments)
    private val reposts: TextView = itemView.findViewById(R.id.footer_reposts)
    private val adMark: View = itemView.findViewById(R.id.footer_ad)
    private val divider: View = itemView.findViewById(R.id.footer_divider)

    init {
        // The new state is the opposite of the bound post's current isLiked.
        likes.setOnClickListener { PostsController.toggleLike(item, !item.isLiked, context, refSource) }
        comments.setOnClickListener { openWallPost(context, item.fullId, null, refSource) }
        reposts.setOnClickListener { PostsController.repost(context, item) }
    }

    override fun onBind(post: Post) {
        val markedAsAd = Ref.BooleanRef()
        val dividerVisible = Ref.BooleanRef()
        // Only markedAsAd and dividerVisible are read after invoke, and the other refs are thrown
        // away. Both start false, so the ad mark and divider stay hidden unless invoke sets them.
        FooterBindStateUpdater(Ref.ObjectRef<Attachment?>(), Ref.IntRef(), Ref.BooleanRef(), Ref.ObjectRef<Boolean?>(),
                markedAsAd, Ref.BooleanRef(), dividerVisible, Ref.BooleanRef()).invoke(post)
        likes.text = resources.getString(R.string.footer_likes, post.likesCount)
        // The selected state marks the like button while the post is liked.
        likes.isSelected = post.isLiked
        comments.text = resources.getString(R.string.footer_comments, post.commentsCount)
        reposts.text = resources.getString(R.string.footer_reposts, post.repostsCount)
        adMark.visible = markedAsAd.element
        divider.visible = dividerVisible.element
    }
}
