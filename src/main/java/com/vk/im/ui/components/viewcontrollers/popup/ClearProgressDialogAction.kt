/*
 * Invoking this callback nulls the progress dialog field of the wrapped DelegateDialogs, dropping
 * its reference.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class ClearProgressDialogAction(private val dialogs: DelegateDialogs) : () -> Unit {
    override fun invoke() {
        clearProgressDialog()
    }

    private fun clearProgressDialog() {
        dialogs.progressDialog = null
    }
}
