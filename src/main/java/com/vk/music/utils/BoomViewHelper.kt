/*
 * A null view is ignored; @JvmStatic lets Java callers call setupBoomText statically.
 */
package com.vk.music.utils

import android.widget.TextView
import com.dalsaza.lite.R

object BoomViewHelper {
    /** Writes what the music subscription gives. */
    @JvmStatic
    fun setupBoomText(view: TextView?) {
        view?.setText(R.string.music_subscription_boom)
    }
}
