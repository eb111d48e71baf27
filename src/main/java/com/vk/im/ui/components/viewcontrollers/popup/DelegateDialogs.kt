/*
 * Progress dialogs are scheduled under one token, and hideProgress both cancels that token and
 * dismisses any shown dialog. Each show call hides the previous progress first, so only one
 * progress is ever pending or showing. Confirmations and action lists each keep one reference, and
 * a new one dismisses the old. dismissAll closes all three kinds.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.vk.core.dialogs.VKProgressDialog
import com.vk.im.ui.R

/** Progress dialogs (shown after a short delay, so a quick answer shows none), confirmations and action lists. */
class DelegateDialogs(private val context: Context, private val scheduler: PopupScheduler) {
    var progressDialog: Dialog? = null
    private var confirmDialog: Dialog? = null
    private var actionsDialog: Dialog? = null

    fun showInviteProgress(onCancel: () -> Unit) {
        hideProgress()
        scheduler.schedule(progressToken, PROGRESS_DELAY_MS, ShowInviteProgressDialogAction(this, onCancel))
    }

    /**
     * The Now variants show at once and skip the delay.
     */
    fun showInviteProgressNow(onCancel: () -> Unit) {
        progressDialog = showProgress(context.getString(R.string.vkim_popup_invite_progress), PopupCancelListener(onCancel))
    }

    fun showReturnProgress(isChannel: Boolean, title: CharSequence, onCancel: () -> Unit) {
        hideProgress()
        scheduler.schedule(progressToken, PROGRESS_DELAY_MS, ShowReturnProgressDialogAction(this, isChannel, title, onCancel))
    }

    fun showReturnProgressNow(isChannel: Boolean, title: CharSequence, onCancel: () -> Unit) {
        val text = if (isChannel) R.string.vkim_popup_return_channel_progress else R.string.vkim_popup_return_chat_progress
        progressDialog = showProgress(context.getString(text, title), PopupCancelListener(onCancel))
    }

    /** Drops a progress dialog that is waiting to show and dismisses the one showing. */
    fun hideProgress() {
        scheduler.cancel(progressToken)
        progressDialog?.dismiss()
    }

    private fun showProgress(text: String, onCancel: DialogInterface.OnCancelListener): Dialog {
        val dialog = VKProgressDialog(context)
        dialog.setMessage(text)
        dialog.setOnCancelListener(onCancel)
        val clear = ClearProgressDialogAction(this)
        // A dialog that a newer one has replaced may be dismissed later. The identity check keeps
        // that late dismiss from clearing the newer reference.
        dialog.setOnDismissListener { if (progressDialog === dialog) clear() }
        dialog.show()
        return dialog
    }

    fun showLeaveConfirm(isChannel: Boolean, onPositiveClickListener: (() -> Unit)?) {
        val text = if (isChannel) R.string.vkim_popup_leave_channel else R.string.vkim_popup_leave_chat
        showConfirm(context.getString(text), context.getString(R.string.vkim_popup_leave),
                LeaveConfirmedAction(onPositiveClickListener), null)
    }

    fun showMarkAsSpamConfirm(onConfirm: () -> Unit, onCancel: () -> Unit) {
        showConfirm(context.getString(R.string.vkim_popup_spam_confirm), context.getString(R.string.vkim_popup_spam),
                onConfirm, onCancel)
    }

    private fun showConfirm(text: String, positive: String, onPositive: () -> Unit, onNegative: (() -> Unit)?) {
        // One confirmation at a time; the Cancel button of a leave confirmation does nothing
        // beyond closing.
        confirmDialog?.dismiss()
        val dialog = PopupUtils.createConfirmDialog(context, text, positive, onPositive, onNegative, null)
        dialog.show()
        confirmDialog = dialog
    }

    /** One row per action, labelled by [label], in the order of [actions]. */
    fun showActions(actions: List<Any>, label: (Any) -> CharSequence, callback: ((Any) -> Unit)?) {
        // Items are passed as a whole to DelegateDialogsClickListener, alongside the labels built
        // from them in the same order.
        actionsDialog?.dismiss()
        actionsDialog = AlertDialog.Builder(context)
                .setItems(actions.map(label).toTypedArray(), DelegateDialogsClickListener(callback, actions))
                .show()
    }

    fun dismissAll() {
        hideProgress()
        confirmDialog?.dismiss()
        actionsDialog?.dismiss()
    }

    private companion object {
        /**
         * Example: if hideProgress runs 200 ms after a show call, the pending dialog is dropped
         * and nothing appears. At 500 ms, the dialog has already been up for 200 ms.
         */
        private const val PROGRESS_DELAY_MS = 300L
        /**
         * One token for every DelegateDialogs; DelegatePinnedMsg has its own, so cancelling here
         * leaves its pending progress alone.
         */
        private val progressToken = Any()
    }
}
