/*
 * Defers showing the invite progress dialog: when invoked, it calls showInviteProgressNow on the
 * stored DelegateDialogs with the cancel listener captured at construction.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class ShowInviteProgressDialogAction(
        private val dialogs: DelegateDialogs,
        private val onCancelListener: () -> Unit
) : () -> Unit {
    override fun invoke() {
        showInviteProgressDialog()
    }

    private fun showInviteProgressDialog() {
        dialogs.showInviteProgressNow(onCancelListener)
    }
}
