/*
 * Shows in-app notifications as themed dialogs on the main thread and keeps the ones on screen in
 * showing. A new notification first dismisses any shown one of the same class. Each dialog's
 * dismiss listener takes its notification out of showing and clears its dialog, so hide(id) only
 * reaches notifications that are still listed.
 */
package com.vk.music.notifications.inapp

import android.app.Dialog
import android.content.Context
import com.dalsaza.lite.ViewUtils
import com.vk.common.AppStateTracker

/** Shows in-app notifications over the current activity, each in a dialog of its theme. */
object InAppNotificationManager {
    private val showing = ArrayList<InAppNotification>()

    /** Over the current activity; with none, nothing is shown. */
    fun show(notification: InAppNotification) = ViewUtils.runOnUiThread {
        AppStateTracker.currentActivity()?.let { show(it, notification) }
    }

    /** On the main thread, whichever thread asks. */
    fun show(context: Context, notification: InAppNotification) = ViewUtils.runOnUiThread {
        // filter builds a new list first, so a dismiss that removes entries from showing does not
        // disturb this loop.
        showing.filter { it.javaClass == notification.javaClass }.forEach { it.dismiss() }
        val dialog = Dialog(context, notification.themeResId)
        dialog.setContentView(notification.inflateView(context))
        dialog.window?.let {
            it.setGravity(notification.gravity)
            notification.applyWindowAttributes(it)
        }
        dialog.setOnDismissListener {
            showing.remove(notification)
            notification.dialog = null
        }
        notification.dialog = dialog
        showing.add(notification)
        dialog.show()
    }

    /** Hides the showing notifications named [id]. */
    fun hide(id: Int) {
        showing.filter { it.id == id }.forEach { it.dismiss() }
    }
}
