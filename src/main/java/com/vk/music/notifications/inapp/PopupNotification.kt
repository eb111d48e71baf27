/*
 * Builds the view for centered popup notifications and fixes their window settings: a shared
 * overlay layout wraps the content layout that each subclass names through layoutId. Subclasses
 * fill in the content in onViewCreated. Tapping anywhere outside the content dismisses the popup.
 */
package com.vk.music.notifications.inapp

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.dalsaza.lite.R

abstract class PopupNotification : InAppNotification() {

    override fun inflateView(context: Context): View {
        val overlay = LayoutInflater
                .from(context)
                .inflate(R.layout.music_notification_inapp_overlay, FrameLayout(context)) as ViewGroup
        // LayoutInflater.inflate with a non-null parent attaches the tree and returns that parent,
        // so overlay is the new FrameLayout and container is the overlay layout's own root.
        val container = overlay.getChildAt(0) as ViewGroup
        val root = container.getChildAt(0) as ViewGroup
        // This returns root itself with the content attached, so v is root and onViewCreated
        // receives that holder.
        val v = LayoutInflater.from(context).inflate(layoutId, root)
        setContentView(v)
        onViewCreated(v)
        v.setOnClickListener {
            dismiss()
        }
        (v as ViewGroup).getChildAt(0).isClickable = true
        return overlay
    }

    override val themeResId: Int
        get() = R.style.Transparent_BottomViewDescription_NoInputs_FitsSystemWindow

    override val gravity: Int = Gravity.CENTER

    override val displayingStrategy: InAppNotification.DisplayingStrategy = InAppNotification.DisplayingStrategy.REPLACE_ANY_SAME

    override val notificationType: InAppNotification.NotificationType = InAppNotification.NotificationType.POPUP

    override fun applyWindowAttributes(window: Window) {
        window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
    }
}
