package com.vk.music.ui.common

import android.view.ViewGroup

/**
 * Footer factory; each call builds a new footer holder for the given parent.
 */
internal object MusicPlaylistFooterFactory : ((ViewGroup) -> MusicPlaylistFooterViewHolder) {
    override fun invoke(p1: ViewGroup): MusicPlaylistFooterViewHolder {
        return createFooterHolder(p1)
    }

    fun createFooterHolder(p1: ViewGroup): MusicPlaylistFooterViewHolder {
        return MusicPlaylistFooterViewHolder(p1)
    }
}
