/*
 * Animator listener that, when a scale animation ends, fixes the view at the target scale and
 * leaves it visible only when the passed flag is true and the device is not a landscape phone.
 */
package com.vk.music.playlist.modern.holders.buttons

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.vk.extensions.visible

internal class ShowButtonAnimationListener(
    private val view: View,
    private val holder: MusicPlaylistButtonsHolder,
    val fromScale: Float,
    val toScale: Float,
    private val visible: Boolean
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator?) {
        view.scaleX = toScale
        view.scaleY = toScale
        view.visible = !holder.isLandscapePhone() && visible
    }
}
