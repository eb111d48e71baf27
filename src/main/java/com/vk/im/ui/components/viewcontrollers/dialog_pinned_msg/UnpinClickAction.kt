/*
 * Lets the unpin control take a (View) -> Unit listener. The clicked view is ignored, and
 * vc.callback is read again on every click.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_pinned_msg

import android.view.View

/**
 * Relays a click to onPinnedMsgDetachClick(false); it does nothing without a callback.
 */
internal class UnpinClickAction(
        private val vc: DialogPinnedMsgVc) : Function1<View, Unit> {

    override fun invoke(v: View) {
        onUnpinClick(v)
    }

    fun onUnpinClick(v: View) {
        vc.callback?.onPinnedMsgDetachClick(false)
    }
}
