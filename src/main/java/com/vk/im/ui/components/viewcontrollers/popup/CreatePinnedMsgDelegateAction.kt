/*
 * A factory callback that builds a new DelegatePinnedMsg on each call, using the stored context
 * and the scheduler read from the PopupVc at call time.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context

internal class CreatePinnedMsgDelegateAction(
        private val vc: PopupVc,
        private val context: Context
) : () -> DelegatePinnedMsg {
    override fun invoke(): DelegatePinnedMsg {
        return createPinnedMsgDelegate()
    }

    private fun createPinnedMsgDelegate() = DelegatePinnedMsg(
            context = context,
            scheduler = vc.scheduler
    )
}
