/*
 * Forwards each playlist model event to the event itself, handing it the current value of the
 * owning binding.
 */
package com.vk.music.playlist

import com.vk.music.engine.ObservableModel

internal class ModelEventRelay(private val owner: ModelBinding) : ObservableModel.ModelEventObserver<PlaylistModel.PlaylistModelEvent> {

    override fun notifyListener(t: PlaylistModel.PlaylistModelEvent) {
        t.onEvent(owner.value)
    }
}
