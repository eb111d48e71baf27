/*
 * The model keeps one relay observer for its whole life, while value is swapped as the screen
 * comes and goes.
 */
package com.vk.music.playlist

import com.vk.music.engine.ObservableModel

/** Ties a model's events to [value], the listener of the moment (a screen that may be re-created). */
class ModelBinding(model: ObservableModel<PlaylistModel.PlaylistModelEvent>) {
    var value: PlaylistModel.Listener? = null

    init {
        model.addObserver(ModelEventRelay(this))
    }
}
