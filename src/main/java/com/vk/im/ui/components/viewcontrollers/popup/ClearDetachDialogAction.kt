/*
 * When invoked, this callback sets the detach dialog reference on the given DelegatePinnedMsg to
 * null.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class ClearDetachDialogAction(private val pinnedMsg: DelegatePinnedMsg) : () -> Unit {
    override fun invoke() {
        clearDetachDialog()
    }

    private fun clearDetachDialog() {
        pinnedMsg.detachDialog = null
    }
}
