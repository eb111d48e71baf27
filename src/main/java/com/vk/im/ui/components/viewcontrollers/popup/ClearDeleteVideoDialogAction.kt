/*
 * Each call to this no-argument callback clears the delete-video dialog reference held by the
 * given DelegateAttaches.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class ClearDeleteVideoDialogAction(private val attaches: DelegateAttaches) : () -> Unit {
    override fun invoke() {
        clearDeleteVideoDialog()
    }

    private fun clearDeleteVideoDialog() {
        attaches.deleteVideoDialog = null
    }
}
