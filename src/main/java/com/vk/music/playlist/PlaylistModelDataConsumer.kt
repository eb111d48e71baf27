/*
 * Rx consumer that passes each loaded playlist model data to the static load handler with the
 * bound implementation.
 */
package com.vk.music.playlist

import com.vk.music.engine.playlist.PlaylistModelData

import io.reactivex.functions.Consumer

internal class PlaylistModelDataConsumer(private val impl: PlaylistModelImpl) : Consumer<PlaylistModelData> {

    override fun accept(t: PlaylistModelData) {
        PlaylistModelImpl.onDataLoaded(impl, t)
    }
}
