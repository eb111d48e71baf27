/*
 * Turns a prepared list of PostDisplayItem rows into views: each row's viewType picks a holder
 * class, every new holder gets the entry listener, and binding passes the row to its holder.
 * Callers replace items and must notify the adapter themselves, as NewsfeedFragment.clearItems
 * does.
 */
package com.vk.newsfeed.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dalsaza.lite.ui.displayitems.PostDisplayItem
import com.vk.newsfeed.DebugContainer
import com.vk.newsfeed.NewsfeedItem
import com.vk.newsfeed.b.PostDisplayItems
import com.vk.newsfeed.holders.ActivityLikesHolder
import com.vk.newsfeed.holders.BaseNewsEntryHolder
import com.vk.newsfeed.holders.EasyPromoteStateHolder
import com.vk.newsfeed.holders.FooterHolder
import com.vk.newsfeed.holders.PostHolder
import com.vk.newsfeed.holders.PostMediaHolder
import com.vk.newsfeed.holders.ProfilesRecommendationsHolder
import com.vk.newsfeed.holders.zhukov.BaseHolder

/** The rows of a list of entries (see PostDisplayItems), each shown by the holder of its view type. */
class EntriesAdapter(
        private val entryListener: BaseNewsEntryHolder.EntryListener?,
        private val attachmentListener: BaseHolder.HolderListener?
) : RecyclerView.Adapter<BaseNewsEntryHolder<*>>(), NewsfeedItem {
    var items: List<PostDisplayItem> = emptyList()
    /**
     * Read only when a media holder is created, so holders made before a change keep the old
     * width.
     */
    private var displayMode = 0

    /** 0 the phone's list, 1 the wide list of a tablet, whose media tiles keep gaps. */
    override fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * Types without their own case, FOOTER included, get a FooterHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseNewsEntryHolder<*> = when (type) {
        PostDisplayItems.HEADER -> PostHolder(parent)
        PostDisplayItems.MEDIA -> PostMediaHolder(parent, attachmentListener, displayMode == 1)
        PostDisplayItems.LIKES -> ActivityLikesHolder(parent)
        PostDisplayItems.PROMOTE -> EasyPromoteStateHolder(parent)
        PostDisplayItems.RECOMMENDATIONS -> ProfilesRecommendationsHolder(parent)
        else -> FooterHolder(parent)
    }.also { it.setListener(entryListener) }

    override fun onBindViewHolder(holder: BaseNewsEntryHolder<*>, position: Int) {
        holder.bindDisplayItem(items[position])
        // The preference is read on every bind. Rows alternate tint by adapter position, so rows 0
        // and 2 share one tint and rows 1 and 3 the other.
        if (DebugContainer.isEnabled()) holder.updateDebugOverlay(true, position % 2 == 0)
    }
}
