/*
 * Builds the header's bold title view and passes its taps to the callback. The unpin progress is
 * not drawn here: showDetachProgress gives the popup controller's pinned-message part an action
 * built from this object, or tells it to hide the progress.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_header.info

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc

/** The chat's title in its header; a tap opens the chat's menu. Shows the progress of unpinning. */
class DialogHeaderInfoVc(context: Context, private val popupVc: PopupVc) {
    interface Callback {
        fun onPinnedMsgDetachProgressCancel()
        fun onTitleClick()
    }

    /**
     * Read at tap time; while it is null, taps do nothing.
     */
    var callback: Callback? = null
    val view = TextView(context).apply {
        setTypeface(null, Typeface.BOLD)
        setPadding(24, 24, 24, 24)
        setOnClickListener { callback?.onTitleClick() }
    }

    fun setTitle(title: CharSequence) {
        view.text = title
    }

    /**
     * Both branches return what the popup call returns, and that becomes this function's result.
     */
    fun showDetachProgress(show: Boolean) = if (show) {
        popupVc.pinnedMsg.showDetachProgress(PinnedMsgDetachProgressAction(this))
    } else {
        popupVc.pinnedMsg.hideDetachProgress()
    }
}
