/*
 * Being a function from ViewGroup to holder, the object can be passed straight in as a
 * MusicSingleRowAdapter factory; invoke only forwards to createFooterHolder.
 */
package com.vk.music.ui.common

import android.view.ViewGroup

/**
 * Footer factory; each call builds a new footer holder for the given parent.
 */
internal object MusicPlaylistFooterFactory : ((ViewGroup) -> MusicPlaylistFooterViewHolder) {
    override fun invoke(parent: ViewGroup): MusicPlaylistFooterViewHolder {
        return createFooterHolder(parent)
    }

    fun createFooterHolder(parent: ViewGroup): MusicPlaylistFooterViewHolder {
        return MusicPlaylistFooterViewHolder(parent)
    }
}
