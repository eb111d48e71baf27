/*
 * Builds the dynamic restriction popup's view: an image, a title, and a text and a button that are
 * hidden when their strings are null. The button's listener receives the whole popup rather than
 * one action, so the choice between onClick and link is made when the button is tapped.
 */
package com.vk.music.notifications.restriction.popup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils
import com.vk.music.notifications.inapp.PopupNotification

/** A music restriction: image, title, text and a button that runs [onClick] when set, else opens [link]. */
class MusicDynamicRestrictionPopup private constructor(
        private val image: Int,
        private val title: String?,
        private val description: String?,
        private val buttonLabel: String?,
        val link: String?,
        val onClick: (() -> Unit)?,
        override val id: Int
) : PopupNotification() {

    override val layoutId: Int = R.layout.music_notification_dynamic_restriction

    override fun onViewCreated(v: View) {
        v.findViewById<ImageView>(R.id.image).setImageResource(image)
        ViewUtils.setText(v.findViewById(R.id.title), title)
        ViewUtils.setTextOrGone(v.findViewById(R.id.text), description, true)
        val button = v.findViewById<TextView>(R.id.button)
        ViewUtils.setTextOrGone(button, buttonLabel, true)
        button.setOnClickListener(ButtonClickListener(this))
    }

    /**
     * Given only image and title, create makes a popup with no text, no button label, no link, no
     * onClick and id 0, so the button is hidden.
     */
    companion object {
        /** [goBackToLastAction] names the popup, so that it can be hidden by that id. */
        fun create(image: Int, title: String?, description: String? = null, buttonLabel: String? = null,
                   link: String? = null, onClick: (() -> Unit)? = null, goBackToLastAction: Int = 0) =
                MusicDynamicRestrictionPopup(image, title, description, buttonLabel, link, onClick, goBackToLastAction)
    }
}
