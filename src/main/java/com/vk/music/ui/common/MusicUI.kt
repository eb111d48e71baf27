/*
 * Each playlistFooter call returns a new adapter, which shows nothing until its item is set to a
 * playlist.
 */
package com.vk.music.ui.common

import android.view.View
import com.vk.dto.music.Playlist

object MusicUI {
    /** Gets the taps on the buttons of a music screen. */
    interface MusicClickListener : View.OnClickListener

    /** The playlist screen's footer: the playlist's track count. */
    fun playlistFooter() = MusicSingleRowAdapter<Playlist>(MusicPlaylistFooterFactory)
}
