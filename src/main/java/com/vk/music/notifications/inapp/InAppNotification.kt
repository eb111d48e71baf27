package com.vk.music.notifications.inapp

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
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

    open val themeResId: Int get() = 0

    open val gravity: Int get() = Gravity.BOTTOM

    open val displayingStrategy: DisplayingStrategy get() = DisplayingStrategy.REPLACE_ANY_SAME

    open val notificationType: NotificationType get() = NotificationType.POPUP

    private var contentView: View? = null
    internal var dialog: Dialog? = null

    open fun inflateView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        setContentView(view)
        onViewCreated(view)
        return view
    }

    open fun applyWindowAttributes(window: Window) {}

    open fun onViewCreated(v: View) {}

    fun setContentView(view: View) {
        contentView = view
    }

    fun getContentView(): View? = contentView

    open fun dismiss() {
        dialog?.dismiss()
    }
}
