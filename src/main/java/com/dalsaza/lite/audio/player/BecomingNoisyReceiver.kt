/*
 * Pauses playback through AudioFacade when the system reports audio becoming noisy, such as
 * headphones being unplugged; other intents are ignored.
 */
package com.dalsaza.lite.audio.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.dalsaza.lite.audio.AudioFacade

class BecomingNoisyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
            AudioFacade.execute(Runnable { AudioFacade.pause() })
        }
    }
}
