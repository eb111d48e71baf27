/*
 * Callback for AudioFacade's state changes; the adapter's empty body lets subclasses override only
 * what they need.
 */
package com.dalsaza.lite.audio.player

/** Hears the player's state changes, with the track it has. */
interface PlayerListener {
    fun onStateChanged(state: PlayerState, trackInfo: TrackInfo?)

    open class PlayerStateListenerAdapter : PlayerListener {
        override fun onStateChanged(state: PlayerState, trackInfo: TrackInfo?) {}
    }
}
