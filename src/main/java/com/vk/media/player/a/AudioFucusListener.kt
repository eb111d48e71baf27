/*
 * Turns system audio focus changes into two callbacks. Permanent or transient loss is reported at
 * once. A permanent or transient gain is reported only after a delay of 1500, passed to
 * ThreadUtils.postDelayed, and cancelPending can stop it. Other focus values, such as a loss that
 * allows ducking, are ignored.
 */
package com.vk.media.player.a

import android.media.AudioManager
import com.vk.core.util.ThreadUtils

/**
 * AudioFocus helper for custom listener [AudioManager.AUDIOFOCUS_GAIN] ...
 */
class AudioFucusListener(private val listener: AudioFocusCallback) : AudioManager.OnAudioFocusChangeListener {
    /**
     * Listener
     */
    interface AudioFocusCallback {
        /**
         * Focus loss
         */
        fun onFocusLost()

        /**
         * Delayed focus gained
         */
        fun onDelayedFocusGained()
    }

    /**
     * One instance is kept in a field so cancelPending refers to the same Runnable that was
     * posted.
     */
    private val focusRunnable = object : Runnable {
        override fun run() {
            listener.onDelayedFocusGained()
        }
    }

    /**
     * Cancels pending delayed focus gain notification
     */
    fun cancelPending() {
        ThreadUtils.cancel(focusRunnable)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                listener.onFocusLost()
            }
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                ThreadUtils.postDelayed(focusRunnable, 1500)
            }
        }
    }
}
