/*
 * Builds the pinned-message bar as a row, with the message text taking the spare width and the
 * unpin button at its end. setPinned fills the bar or hides it. A tap on the button runs
 * UnpinClickAction, and showDetachConfirm asks the popup controller for a confirmation built from
 * this object.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_pinned_msg

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc

/** The bar with the chat's pinned message; its close button asks to unpin it. */
class DialogPinnedMsgVc(context: Context, private val popupVc: PopupVc) {
    interface Callback {
        fun onPinnedMsgDetachClick(confirmed: Boolean)
    }

    var callback: Callback? = null
    private val text = TextView(context)
    private val close = TextView(context).apply { setText(R.string.vkim_pinned_unpin) }
    private val unpinClick = UnpinClickAction(this)
    val view = LinearLayout(context).apply {
        // Width 0 with weight 1 lets the text fill whatever space the button leaves.
        addView(text, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(close)
        // Hidden until setPinned receives text.
        visibility = View.GONE
        setOnLongClickListener(ConsumingLongClickListener)
    }

    init {
        // Set in init, after both close and unpinClick exist; the action is called as a function
        // with the tapped view.
        close.setOnClickListener { unpinClick(it) }
    }

    /** Shows [pinned] (sender and text) in the bar, or hides the bar for null. */
    fun setPinned(pinned: CharSequence?) {
        text.text = pinned
        // Only null hides the bar; an empty text still shows it.
        view.visibility = if (pinned == null) View.GONE else View.VISIBLE
    }

    fun showDetachConfirm() = popupVc.pinnedMsg.showDetachConfirm(PinnedMsgDetachSubmitAction(this))
}
