/*
 * Builds the attachments history's single tab as a bold, padded text view.
 */
package com.vk.im.ui.components.attaches_history.tabs

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.vk.im.ui.R

/** The tab strip of the attachments history; the links tab is its only tab, and a tap on it tells [callback]. */
class HistoryAttachesTabsVc(context: Context) {
    /**
     * Read at tap time, so a callback set after construction still gets taps; while it is null,
     * taps do nothing.
     */
    var callback: VcCallback? = null
    val view = TextView(context).apply {
        setText(R.string.vkim_attaches_links)
        setTypeface(null, Typeface.BOLD)
        setPadding(32, 24, 32, 24)
        setOnClickListener { callback?.onVcClick() }
    }
}
