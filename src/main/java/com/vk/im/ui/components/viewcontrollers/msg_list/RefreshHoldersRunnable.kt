/*
 * MsgListVc.setData posts this after giving the adapter new entries, so holders refresh once that
 * update is done.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list

/**
 * Re-runs refresh on every registered holder, without a data rebind.
 */
internal class RefreshHoldersRunnable(private val vc: MsgListVc) : Runnable {
    override fun run() {
        vc.adapter.refreshAllHolders()
    }
}
