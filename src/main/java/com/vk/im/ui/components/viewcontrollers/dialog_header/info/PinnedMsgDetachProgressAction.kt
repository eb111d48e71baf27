/*
 * Calling this no-argument function forwards onPinnedMsgDetachProgressCancel to the held callback,
 * and does nothing if that callback is null.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_header.info

internal class PinnedMsgDetachProgressAction(
        private val vc: DialogHeaderInfoVc) : Function0<Unit> {

    override fun invoke() {
        onDetachProgressCancelled()
    }

    fun onDetachProgressCancelled() {
        vc.callback?.onPinnedMsgDetachProgressCancel()
    }
}
