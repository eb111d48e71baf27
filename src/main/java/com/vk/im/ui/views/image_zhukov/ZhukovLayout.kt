/*
 * Stacks one view per adapter item vertically, rebuilding them from scratch on every setAdapter.
 */
package com.vk.im.ui.views.image_zhukov

import android.content.Context
import android.widget.LinearLayout

/** A grid of media tiles, one under another at the full width, each as tall as its picture's proportions. */
class ZhukovLayout(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
    }

    fun <VH : ZhukovViewHolder<*>> setAdapter(adapter: ZhukovAdapter<VH>) {
        removeAllViews()
        val size = ZhukovItemSize()
        val count = adapter.getItemCount()
        for (i in 0 until count) {
            @Suppress("UNCHECKED_CAST")
            val holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i)) as VH? ?: continue
            adapter.onBindViewHolder(holder, i)
            adapter.onBindEdges(holder, true, i == 0, true, i == count - 1)
            // Preset to 1×1, so an adapter that writes nothing gets a square tile.
            size.width = 1
            size.height = 1
            adapter.getItemSize(i, size)
            val width = resources.displayMetrics.widthPixels
            // Height is the screen width times height over width: 1080 px wide with a 400×300
            // picture gives 810. max keeps a zero width from dividing by zero.
            addView(holder.itemView, LayoutParams(LayoutParams.MATCH_PARENT, width * size.height / Math.max(size.width, 1)))
        }
    }
}
