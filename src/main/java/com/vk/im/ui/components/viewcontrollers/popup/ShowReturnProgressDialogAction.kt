/*
 * Captures the channel flag, title text and cancel listener at construction, and when invoked
 * passes all three to DelegateDialogs.showReturnProgressNow, so the dialog appears only when this
 * callback runs.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class ShowReturnProgressDialogAction(
        private val dialogs: DelegateDialogs,
        private val isChannel: Boolean,
        private val titleText: CharSequence,
        private val onCancelListener: () -> Unit
) : () -> Unit {
    override fun invoke() {
        showReturnProgressDialog()
    }

    private fun showReturnProgressDialog() {
        dialogs.showReturnProgressNow(isChannel, titleText, onCancelListener)
    }
}
