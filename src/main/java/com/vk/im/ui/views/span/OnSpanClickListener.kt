/*
 * Callbacks for taps and long presses on links in message text.
 */
package com.vk.im.ui.views.span

/** A tap on a link in a message: [url] is the link ("mailto:" and "tel:" for addresses and phones). */
interface OnSpanClickListener {
    fun onSpanClick(url: String)
}

interface OnSpanLongPressListener {
    fun onSpanLongPress(url: String)
}
