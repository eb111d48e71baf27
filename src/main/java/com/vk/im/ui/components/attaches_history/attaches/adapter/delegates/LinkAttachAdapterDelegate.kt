/*
 * Builds and fills the link rows of the attachments history. create wraps a plain text view in a
 * holder, and bind sets the row's two-line text and its tap listeners for the given link.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.ui.views.adapter.ListItem

class LinkItem(val attach: AttachLink) : ListItem

/** The rows of the links tab: a link's title and address; taps and long taps go to [callback]. */
class LinkAttachAdapterDelegate(private val callback: LinkAttachCallback) {
    /**
     * The padding is set on the passed view before it becomes the holder's item view, so every row
     * made here gets the same insets.
     */
    fun create(view: TextView) = object : RecyclerView.ViewHolder(view.apply { setPadding(32, 24, 32, 24) }) {}

    fun bind(holder: RecyclerView.ViewHolder, item: LinkItem) {
        (holder.itemView as TextView).text = item.attach.title + "\n" + item.attach.url
        // Listeners are set again on every bind, so a recycled holder reports the link it shows
        // now, not one it showed before.
        holder.itemView.setOnClickListener { callback.onLinkClick(item.attach) }
        holder.itemView.setOnLongClickListener {
            callback.onLinkLongClick(item.attach)
            // Returning true marks the long tap as handled, so no click follows it.
            true
        }
    }
}
