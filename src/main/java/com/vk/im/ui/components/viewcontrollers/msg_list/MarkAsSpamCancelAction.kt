/*
 * MsgListVc passes this as the cancel action of the mark-as-spam confirmation. It therefore runs
 * both on the Cancel button and when the dialog is cancelled by back or an outside tap.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list

/**
 * Relays to onMsgMarkAsSpamCancel; it does nothing while no callback is set.
 */
internal class MarkAsSpamCancelAction(
        private val vc: MsgListVc) : Function0<Unit> {

    override fun invoke() {
        onMarkAsSpamCancelled()
    }

    fun onMarkAsSpamCancelled() {
        vc.callback?.onMsgMarkAsSpamCancel()
    }
}
