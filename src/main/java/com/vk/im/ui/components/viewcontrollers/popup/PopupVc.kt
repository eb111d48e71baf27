/*
 * dismissAll first cancels every scheduled action, so no delayed progress and no confirmed
 * conversation-bar action fires afterwards. It then closes each delegate's dialogs. The
 * pinned-message delegate is created on first use, and dismissAll skips it rather than creating it
 * if it was never used.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context

/** The popups of the chat screen, one delegate per kind, sharing one [scheduler] for their delayed shows. */
class PopupVc(context: Context) {
    val scheduler = PopupScheduler()
    val spans = DelegateSpans(context, scheduler)
    val msgRequests = DelegateMsgRequests(context, scheduler)
    val dialogs = DelegateDialogs(context, scheduler)
    val attaches = DelegateAttaches(context)
    val conversationBar = DelegateConversationBar(context, scheduler)
    private val pinnedMsgHolder = lazy(CreatePinnedMsgDelegateAction(this, context))
    val pinnedMsg: DelegatePinnedMsg by pinnedMsgHolder

    fun dismissAll() {
        scheduler.cancelAll()
        spans.dismissAll()
        msgRequests.dismissAll()
        dialogs.dismissAll()
        attaches.dismissAll()
        conversationBar.dismiss()
        if (pinnedMsgHolder.isInitialized()) pinnedMsg.dismissAll()
    }
}
