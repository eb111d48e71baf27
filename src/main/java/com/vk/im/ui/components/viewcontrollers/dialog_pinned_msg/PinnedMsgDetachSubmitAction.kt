/*
 * Calling this no-argument function forwards onPinnedMsgDetachClick(true) to the held callback,
 * and does nothing if that callback is null.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_pinned_msg

internal class PinnedMsgDetachSubmitAction(
        private val vc: DialogPinnedMsgVc) : Function0<Unit> {

    override fun invoke() {
        onDetachSubmitConfirmed()
    }

    fun onDetachSubmitConfirmed() {
        vc.callback?.onPinnedMsgDetachClick(true)
    }
}
