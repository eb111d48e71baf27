/*
 * Wraps an optional positive-click listener as a no-argument callback; invoking it runs the
 * listener only if one was supplied.
 */
package com.vk.im.ui.components.viewcontrollers.popup

internal class LeaveConfirmedAction(private val onPositiveClickListener: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onLeaveConfirmed()
    }

    private fun onLeaveConfirmed() {
        onPositiveClickListener?.invoke()
    }
}
