/*
 * Holders and an adapter for horizontal rows on a profile: video previews at a fixed 160 by 90 dp,
 * and goods, each bound by position.
 */
package com.vk.profile.adapter.items

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.core.util.Screen
import com.vk.dto.common.Good
import com.vk.dto.common.VideoFile
import com.vk.imageloader.view.VKImageView

/** A video's preview in a profile's videos row. */
class VideoFeedHolder(adapter: VideoFeedAdapter, parent: ViewGroup) :
        RecyclerView.ViewHolder(VKImageView(parent.context).apply { layoutParams = RecyclerView.LayoutParams(Screen.dp(160), Screen.dp(90)) }) {
    // Loads the preview into the cell; the item view is always the image view made in the
    // constructor.
    fun bind(video: VideoFile) = (itemView as VKImageView).load(video.previewUrl)
}

/** A community's goods row; [screen] names the community screen for its statistics. */
class GoodsAdapter(val screen: String, private val goods: List<Good>) : RecyclerView.Adapter<GoodHolder>() {
    override fun getItemCount() = goods.size

    /**
     * Each holder gets this adapter, whose screen it can read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GoodHolder(this, parent)

    override fun onBindViewHolder(holder: GoodHolder, position: Int) = holder.bind(goods[position])
}
