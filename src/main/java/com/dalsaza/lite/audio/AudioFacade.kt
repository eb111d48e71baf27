/*
 * Keeps the player's state and current track in memory and pushes every change to its listeners
 * through setState. Only play and pause change the state, so nothing here reaches STOPPED or
 * returns to IDLE.
 */
package com.dalsaza.lite.audio

import android.os.Handler
import android.os.Looper
import com.dalsaza.lite.audio.player.PlayerListener
import com.dalsaza.lite.audio.player.PlayerState
import com.dalsaza.lite.audio.player.TrackInfo
import com.vk.dto.music.MusicTrack
import com.vk.music.engine.Music
import com.vk.music.model.PlayerModel
import com.vk.music.notifications.restriction.MusicRestrictionManager

/** The app's door to the audio player; [state] is the player's state as the commands left it. */
object AudioFacade : PlayerModel {
    private val main = Handler(Looper.getMainLooper())
    private val listeners = ArrayList<PlayerListener>()
    private var current: TrackInfo? = null

    /**
     * Volatile so that readers on other threads, such as AudioStateListener.Player, see the latest
     * write.
     */
    @Volatile
    var state: PlayerState = PlayerState.IDLE
        private set

    /** Runs at once when called on the main thread, else posts there. */
    fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run() else main.post(command)
    }

    /** With [notifyNow] the listener hears the current state at once. */
    fun addPlayerListener(listener: PlayerListener, notifyNow: Boolean) {
        listeners.add(listener)
        if (notifyNow) listener.onStateChanged(state, current)
    }

    fun getCurrentTrack(): TrackInfo? = current

    /** Plays [track] and reports the start; a restricted track does not play, its popup is asked for. */
    fun play(track: MusicTrack) {
        // Set before the check, so playing an unrestricted track clears the flag again.
        MusicRestrictionManager.setRestrictionActive(track.isRestricted())
        if (track.isRestricted()) {
            MusicRestrictionManager.requestRestrictionPopup(track)
            return
        }
        // current is replaced before setState so listeners receive the new track; a restricted
        // track leaves both state and current untouched.
        current = TrackInfo(track)
        setState(PlayerState.PLAYING)
        Music.playbackTracker().start()
        MusicRestrictionManager.sendAudioStartEvent(track)
    }

    fun pause() {
        // From IDLE, PAUSED or STOPPED this does nothing, and listeners hear nothing.
        if (state == PlayerState.PLAYING) setState(PlayerState.PAUSED)
    }

    /** Pauses, then runs [after] once playback has stopped. */
    fun pause(after: Runnable) {
        pause()
        after.run()
    }

    private fun setState(newState: PlayerState) {
        state = newState
        // Iterates a copy, so a listener that registers another during its callback does not break
        // the loop.
        for (listener in ArrayList(listeners)) listener.onStateChanged(newState, current)
    }
}
