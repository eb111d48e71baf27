/*
 * Switches the chat header between three screens inside one frame: the info view for INFO, and a
 * shared text bar plus a close button for ACTIONS and EDIT. showActions and showEdit fill the bar
 * first and then switch. show sets the screen and all three visibilities together. A tap on the
 * bar is passed on only while ACTIONS is shown; a tap on close is always passed on.
 */
package com.vk.im.ui.components.dialog_header

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.dialog_header.info.DialogHeaderInfoVc
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc

/** The chat's header: INFO shows the title, ACTIONS the count of selected messages, EDIT the message being edited or replied to. */
class DialogHeaderController(private val context: Context, popupVc: PopupVc) {
    interface Callback {
        fun onActionsClick()
        fun onClose()
    }

    var callback: Callback? = null
    val info = DialogHeaderInfoVc(context, popupVc)
    private val bar = TextView(context).apply {
        // The wider right padding keeps the bar's text out of the strip at the end where the close
        // button sits.
        setPadding(24, 24, 96, 24)
        // screen is read at tap time, so in EDIT a tap on the bar does nothing.
        setOnClickListener { if (screen == Screen.ACTIONS) callback?.onActionsClick() }
    }
    private val close = TextView(context).apply {
        setText(R.string.vkim_header_close)
        setPadding(24, 24, 24, 24)
        setOnClickListener { callback?.onClose() }
    }
    val view = FrameLayout(context).apply {
        addView(info.view)
        addView(bar)
        addView(close, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.END))
    }
    private var screen = Screen.INFO

    /**
     * Init blocks run after the property initializers above them, so every view and screen exist
     * here; the header starts with the bar and close button hidden.
     */
    init {
        show(Screen.INFO)
    }

    fun showInfo() = show(Screen.INFO)

    fun showActions(count: Int) {
        bar.text = context.getString(R.string.vkim_header_selected, count)
        show(Screen.ACTIONS)
    }

    fun showEdit(text: CharSequence) {
        bar.text = text
        show(Screen.EDIT)
    }

    private fun show(screen: Screen) {
        this.screen = screen
        info.view.visibility = if (screen == Screen.INFO) View.VISIBLE else View.GONE
        bar.visibility = if (screen == Screen.INFO) View.GONE else View.VISIBLE
        // close copies the bar's visibility, so it shows exactly when the bar does.
        close.visibility = bar.visibility
    }
}
