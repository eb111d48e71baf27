/*
 * Declares the playlist model's listener and its events. An event is a function applied to
 * whichever listener is bound when it is delivered, and that listener may be null.
 */
package com.vk.music.playlist

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.Playlist
import com.vk.music.engine.playlist.PlaylistModelData

/** A playlist with its loaded tracks, and the user's actions on it. */
interface PlaylistModel {
    interface Listener {
        fun onDataLoaded(data: PlaylistModelData)
        fun onLoadFailed(error: VKApiExecutionException)
        fun onPlaylistChanged(playlist: Playlist)
    }

    /** Something that happened in the model, told to the listener bound at that time (or to none). */
    fun interface PlaylistModelEvent {
        fun onEvent(listener: Listener?)
    }

    val playlist: Playlist
}
