package com.dalsaza.lite.audio

import android.os.Handler
import android.os.Looper
import com.dalsaza.lite.audio.player.PlayerState

/**
 * The app's door to the audio player. Player commands run on the main thread, where the player
 * lives; [state] is the player's state as the commands left it.
 */
object AudioFacade {
    private val main = Handler(Looper.getMainLooper())

    @Volatile
    var state: PlayerState = PlayerState.IDLE
        private set

    /** Runs at once when called on the main thread, else posts there. */
    fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run() else main.post(command)
    }

    fun pause() {
        if (state == PlayerState.PLAYING) state = PlayerState.PAUSED
    }

    /** Pauses, then runs [after] once playback has stopped. */
    fun pause(after: Runnable) {
        pause()
        after.run()
    }
}
