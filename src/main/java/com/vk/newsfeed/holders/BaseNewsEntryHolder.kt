/*
 * Base for newsfeed entry holders: it inflates the layout or takes a given view, and wraps it in a
 * DebugContainer when debug mode applies. bindDisplayItem is the main entry point. It copies
 * visibility, root entry, ref and post interaction from a PostDisplayItem, stamps the list
 * position into tracking data, lets the item configure the view, and only then binds the inner
 * entry as T. rootEntry is lateinit and only bindDisplayItem sets it, so notifyEntryListener needs
 * a prior bindDisplayItem.
 */
package com.vk.newsfeed.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.PromoPost
import com.vk.newsfeed.DebugContainer
import com.dalsaza.lite.data.PostInteract
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.displayitems.PostDisplayItem
import me.grishka.appkit.views.UsableRecyclerView

abstract class BaseNewsEntryHolder<T : NewsEntry> : RecyclerHolder<T>, UsableRecyclerView.d {
    /**
     * The display item's outer entry, which can differ from the entry passed to bind; reading it
     * before bindDisplayItem throws.
     */
    lateinit var rootEntry: NewsEntry
        private set
    var postInteract: PostInteract? = null
        private set
    private var listener: EntryListener? = null

    private var visible = true
    private var drawOverlay = false

    var refSource: String? = null

    interface EntryListener {
        fun onEntry(newsEntry: NewsEntry)
    }

    constructor(layoutId: Int, parent: ViewGroup) : super(
        BaseNewsEntryHolder.wrapForDebug(LayoutInflater.from(parent.context).inflate(layoutId, parent, false), parent),
        parent
    )

    /**
     * A ready-made view also goes through wrapForDebug, so both constructors produce the same
     * wrapping.
     */
    constructor(itemView: View, parent: ViewGroup) : super(BaseNewsEntryHolder.wrapForDebug(itemView, parent), parent)

    open fun isVisible(): Boolean = visible

    /**
     * Only changes the view when wrapForDebug actually wrapped it in a DebugContainer; otherwise
     * the flag is merely stored.
     */
    fun updateDebugOverlay(overlay: Boolean, even: Boolean) {
        drawOverlay = overlay

        (itemView as? DebugContainer)?.apply {
            setDrawOverlay(overlay)
            setEven(even)
            invalidate()
        }
    }

    open fun bindDisplayItem(item: PostDisplayItem) {
        visible = item.visible
        rootEntry = item.rootEntry
        // A PromoPost yields the track data of its inner post; any other entry type has none, so
        // no position is recorded.
        val trackData: Post.TrackData? = when (rootEntry) {
            is Post -> (rootEntry as Post).trackData
            is PromoPost -> (rootEntry as PromoPost).post.trackData
            else -> null
        }
        trackData?.apply { setPosition(item.position) }
        refSource = item.ref
        postInteract = item.postInteract
        item.applyTo(itemView)
        // The cast to T is unchecked here because of erasure, so a mismatched entry only surfaces
        // where the subclass uses it.
        bind(item.entry as T)
    }

    fun setListener(listener: EntryListener?) {
        this.listener = listener
    }

    /**
     * Does nothing when no listener is set.
     */
    open fun notifyEntryListener() {
        listener?.onEntry(rootEntry)
    }

    companion object {
        private fun wrapForDebug(view: View, parent: ViewGroup) : View {
            // Wraps only when debug is enabled, the parent is a UsableRecyclerView and the view is not
            // yet one of its children. The view fills the width and wraps its content in height.
            if (DebugContainer.isEnabled() && parent is UsableRecyclerView && parent.indexOfChild(view) < 0) {
                val container = DebugContainer(view.context)
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                return container
            } else {
                return view
            }
        }
    }
}
