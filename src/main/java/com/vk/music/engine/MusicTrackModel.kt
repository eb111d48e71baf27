/*
 * Adds a track to the user's music through the API and reports the outcome to every listener
 * through onTrackAdded, always with isSwitch false. On success a listener gets the returned copy
 * and a null error. On failure it gets a null track and the error, which is also null when the
 * error is not a VKApiExecutionException.
 */
package com.vk.music.engine

import com.vk.api.audio.AudioAdd
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack

/** Adds tracks to the user's music and tells its listeners how that went. */
class MusicTrackModel {
    interface Listener {
        fun onTrackAdded(model: MusicTrackModel, newTrack: MusicTrack?, error: VKApiExecutionException?, isSwitch: Boolean)
        fun onTrackRemoved(model: MusicTrackModel, newTrack: MusicTrack?, error: VKApiExecutionException?, isSwitch: Boolean)
    }

    private val listeners = ArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /** The listeners get the user's new copy of [track], or the error that stopped it. */
    fun addTrack(track: MusicTrack) {
        AudioAdd(track).toUiObservable().subscribe(
                { copy -> listeners.forEach { it.onTrackAdded(this, copy, null, false) } },
                { e -> listeners.forEach { it.onTrackAdded(this, null, e as? VKApiExecutionException, false) } })
    }
}
