/*
 * Handles a taps on the restriction popup's button: it dismisses the popup, then runs onClick if
 * one is set, and opens the link only when no onClick exists.
 */
package com.vk.music.notifications.restriction.popup

import android.view.View
import com.vk.common.links.LinkProcessor

internal class ButtonClickListener(private val popup: MusicDynamicRestrictionPopup) : View.OnClickListener {
    override fun onClick(v: View) {
        popup.dismiss()

        if (popup.onClick?.invoke() != null) {
            // Вызвали коллбек
        } else if (popup.link != null) {
            LinkProcessor.open(v.context, popup.link)
        }
    }
}
