/*
 * Keeps three dialog slots and dismisses them one at a time or all together. Dismissing the third
 * slot also cancels scheduler work keyed by a shared lock.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context

class DelegateMsgRequests(private val context: Context, private val scheduler: PopupScheduler) {
    private var firstDialog: Dialog? = null
    private var secondDialog: Dialog? = null
    private var thirdDialog: Dialog? = null

    fun dismissFirstDialog() {
        firstDialog?.dismiss()
    }

    fun dismissSecondDialog() {
        secondDialog?.dismiss()
    }

    fun dismissThirdDialog() {
        scheduler.cancel(lock)
        thirdDialog?.dismiss()
    }

    fun dismissAll() {
        dismissFirstDialog()
        dismissSecondDialog()
        dismissThirdDialog()
    }

    private companion object {
        /**
         * A single object shared by every instance, used as the key passed to the scheduler's
         * cancel.
         */
        private val lock = Any()
    }
}
