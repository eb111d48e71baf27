package com.dalsaza.lite.audio

/** Tells about the player; [getPlayer] is null until a track has been started. */
class AudioStateListener private constructor() {

    fun getPlayer(): Player? = if (AudioFacade.getCurrentTrack() != null) Player else null

    object Player {
        fun getState() = AudioFacade.state
    }

    companion object {
        @JvmField
        val inst = AudioStateListener()
    }
}
