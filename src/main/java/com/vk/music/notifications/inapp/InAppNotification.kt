/*
 * Describes a notification shown over the current screen in a dialog window of its own. Subclasses
 * supply the layout, theme, gravity, strategy and type, inflate the view and set the window's
 * attributes. The content view and the module-internal dialog are kept here, and dismiss closes
 * that dialog if one is set.
 */
package com.vk.music.notifications.inapp

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window

/** A notification shown over the current screen by [InAppNotificationManager], in a window of its own. */
abstract class InAppNotification {
    /** A new notification replaces any showing one of the same kind. */
    enum class DisplayingStrategy { REPLACE_ANY_SAME }

    enum class NotificationType { POPUP }

    abstract val layoutId: Int

    /** Names the notification for [InAppNotificationManager.hide]. */
    open val id: Int get() = 0

    abstract val themeResId: Int

    abstract val gravity: Int

    abstract val displayingStrategy: DisplayingStrategy

    abstract val notificationType: NotificationType

    private var contentView: View? = null
    internal var dialog: Dialog? = null

    abstract fun inflateView(context: Context): View

    abstract fun applyWindowAttributes(window: Window)

    open fun onViewCreated(v: View) {}

    fun setContentView(view: View) {
        contentView = view
    }

    fun getContentView(): View? = contentView

    open fun dismiss() {
        dialog?.dismiss()
    }
}
