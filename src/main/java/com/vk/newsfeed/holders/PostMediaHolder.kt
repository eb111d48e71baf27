/*
 * Each bind swaps in the post's attachments and sets the same Tiles adapter on the layout again,
 * so the layout takes the new attachments.
 */
package com.vk.newsfeed.holders

import android.view.ViewGroup
import com.vk.dto.newsfeed.entries.Post
import com.vk.im.ui.views.image_zhukov.ZhukovLayout
import com.vk.newsfeed.adapters.ImagesAdapter
import com.vk.newsfeed.holders.zhukov.BaseHolder

/** A post's photos, videos and documents as a grid of tiles; compact unless the list is wide. */
class PostMediaHolder(parent: ViewGroup, listener: BaseHolder.HolderListener?, wide: Boolean) :
        BaseNewsEntryHolder<Post>(ZhukovLayout(parent.context), parent) {
    private val adapter = Tiles(wide).also { it.listener = listener }

    /**
     * The layout is either itemView itself or, when itemView wraps it, its first child; anything
     * else fails the cast.
     */
    override fun onBind(post: Post) {
        adapter.attachments = post.attachments
        ((itemView as? ZhukovLayout) ?: (itemView as ViewGroup).getChildAt(0) as ZhukovLayout).setAdapter(adapter)
    }

    private class Tiles(wide: Boolean) : ImagesAdapter() {
        init {
            compact = !wide
        }
    }
}
