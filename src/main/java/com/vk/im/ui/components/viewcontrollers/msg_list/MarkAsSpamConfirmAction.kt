package com.vk.im.ui.components.viewcontrollers.msg_list

/**
 * Relays to onMsgMarkAsSpamCancel; it does nothing while no callback is set.
 */
internal class MarkAsSpamConfirmAction(
        private val vc: MsgListVc) : Function0<Unit> {

    override fun invoke() {
        onMarkAsSpamConfirmed()
    }

    fun onMarkAsSpamConfirmed() {
        val callback = vc.callback
        callback?.onMsgMarkAsSpamCancel()
    }
}
