/*
 * Rx mapping function that ignores its boolean input and always yields the playlist's original
 * link.
 */
package com.vk.music.playlist

import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink

import io.reactivex.functions.Function

internal class PlaylistLinkSelector(private val playlist: Playlist) : Function<Boolean, PlaylistLink> {
    override fun apply(unused: Boolean): PlaylistLink {
        // The non-null assertion throws when the playlist has no original.
        return playlist.original!!
    }
}
