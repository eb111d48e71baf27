/*
 * The confirmation shows at most once while detachDialog is set, and ClearDetachDialogAction is
 * handed over as its dismiss callback. The progress dialog follows the same delayed pattern as
 * DelegateDialogs, but hideDetachProgress clears the reference itself.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context
import com.vk.core.dialogs.VKProgressDialog
import com.vk.im.ui.R

/** The unpin confirmation and the "unpinning" progress dialog, shown after a short delay. */
class DelegatePinnedMsg(private val context: Context, private val scheduler: PopupScheduler) {
    var detachDialog: Dialog? = null
    private var progressDialog: Dialog? = null

    fun showDetachConfirm(onConfirm: () -> Unit) {
        // Repeated taps while the confirmation is open are ignored.
        if (detachDialog != null) return
        val dialog = PopupUtils.createConfirmDialog(context, context.getString(R.string.vkim_popup_unpin_confirm),
                context.getString(R.string.vkim_popup_unpin), onConfirm, null, ClearDetachDialogAction(this))
        dialog.show()
        detachDialog = dialog
    }

    fun showDetachProgress(onCancel: () -> Unit) {
        hideDetachProgress()
        // The dialog is built only when the delay has passed, so a hide before then leaves nothing
        // to dismiss.
        scheduler.schedule(progressToken, PROGRESS_DELAY_MS) {
            val dialog = VKProgressDialog(context)
            dialog.setMessage(context.getString(R.string.vkim_popup_unpin_progress))
            dialog.setOnCancelListener(PopupCancelListener(onCancel))
            dialog.show()
            progressDialog = dialog
        }
    }

    fun hideDetachProgress() {
        scheduler.cancel(progressToken)
        progressDialog?.dismiss()
        // Reset here, so a later hide call finds nothing.
        progressDialog = null
    }

    fun dismissAll() {
        detachDialog?.dismiss()
        hideDetachProgress()
    }

    private companion object {
        private const val PROGRESS_DELAY_MS = 300L
        private val progressToken = Any()
    }
}
