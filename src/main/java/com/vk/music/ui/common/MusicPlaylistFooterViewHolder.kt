/*
 * Fills the layout's root TextView with the plural track-count string, and the cast in bind
 * requires that root to be a TextView; item.count both picks the plural form and fills it in.
 */
package com.vk.music.ui.common

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.Playlist

class MusicPlaylistFooterViewHolder(parent: ViewGroup) : MusicViewHolder<Playlist>(R.layout.music_playlist_footer, parent) {
    override fun bind(item: Playlist) {
        (itemView as TextView).text = context.resources.getQuantityString(R.plurals.music_tracks, item.count, item.count)
    }
}
