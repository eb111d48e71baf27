/*
 * A new confirmation dismisses the previous one. The positive click schedules the action under
 * lock with zero delay, and dismiss cancels that token. Because lock lives in the companion, one
 * bar's dismiss also drops an action pending from any other bar. runAction clears the bar's dialog
 * before running the action.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context

/**
 * Confirms the action of a conversation-bar button. The action runs posted, once the dialog's
 * click has been handled, and not at all when the popups are dismissed first.
 */
class DelegateConversationBar(private val context: Context, private val scheduler: PopupScheduler) {
    private var dialog: Dialog? = null

    fun showActionConfirm(text: CharSequence, positive: CharSequence, action: () -> Unit) {
        dialog?.dismiss()
        val runnable = ActionRunnable(this, action)
        val confirm = PopupUtils.createConfirmDialog(context, text, positive,
                { scheduler.schedule(lock, 0) { runnable.run() } }, null, null)
        confirm.show()
        dialog = confirm
    }

    fun dismiss() {
        scheduler.cancel(lock)
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        private val lock = Any()

        @JvmStatic
        fun runAction(bar: DelegateConversationBar, action: () -> Unit) {
            bar.dialog = null
            action()
        }
    }
}
