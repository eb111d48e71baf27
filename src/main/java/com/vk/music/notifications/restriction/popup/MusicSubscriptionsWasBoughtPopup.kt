package com.vk.music.notifications.restriction.popup

import android.view.View
import com.dalsaza.lite.R
import com.vk.music.notifications.inapp.PopupNotification

/** Thanks the user for the subscription just bought. */
class MusicSubscriptionsWasBoughtPopup : PopupNotification() {
    override val layoutId: Int = R.layout.music_notification_subscription_bought

    override fun onViewCreated(v: View) {
        v.findViewById<View>(R.id.button).setOnClickListener { dismiss() }
    }
}
