/*
 * Reuses the dynamic restriction layout but fills only the title and the button, from string
 * resources. The image and text views are left as the layout has them, and a tap on the button
 * just dismisses the popup.
 */
package com.vk.music.notifications.restriction.popup

import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.music.notifications.inapp.PopupNotification

/** Thanks the user for the subscription just bought, in the restriction popup's layout. */
class MusicSubscriptionsWasBoughtPopup : PopupNotification() {
    override val layoutId: Int = R.layout.music_notification_dynamic_restriction

    override fun onViewCreated(v: View) {
        v.findViewById<TextView>(R.id.title).setText(R.string.music_subscription_bought)
        v.findViewById<TextView>(R.id.button).setText(R.string.ok)
        v.findViewById<View>(R.id.button).setOnClickListener { dismiss() }
    }
}
