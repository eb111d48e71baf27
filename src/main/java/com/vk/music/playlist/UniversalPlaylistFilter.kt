/*
 * Finds where a playlist sits in a list, matching it directly or through each entry's original or
 * followed link.
 */
package com.vk.music.playlist

import com.vk.dto.music.Playlist

object UniversalPlaylistFilter {
    @JvmStatic
    fun indexInList(playlist: Playlist, playlists: List<Playlist>?): Int {
        playlists?.let {
            for (idx in it.indices) {
                val listPlaylist = playlists[idx]
                val playlistOriginal = listPlaylist.original
                val playlistFollowed = listPlaylist.followed
                if (playlist == listPlaylist) {
                    return idx
                }
                if (playlistOriginal != null && playlistOriginal.id == playlist.id && playlistOriginal.ownerId == playlist.ownerId) {
                    return idx
                }
                if (playlistFollowed != null && playlistFollowed.id == playlist.id && playlistFollowed.ownerId == playlist.ownerId) {
                    return idx
                }
            }
        }
        return -1
    }
}
