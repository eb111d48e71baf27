/*
 * Gives a read-only view of AudioFacade: Player exists once any track has played, and it reports
 * the facade's state.
 */
package com.dalsaza.lite.audio

/** Tells about the player; [getPlayer] is null until a track has been started. */
object AudioStateListener {
    val inst get() = this

    fun getPlayer(): Player? = if (AudioFacade.getCurrentTrack() != null) Player else null

    object Player {
        fun getState() = AudioFacade.state
    }
}
