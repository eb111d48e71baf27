package com.vk.music.playlist

import com.vk.dto.music.Playlist

object UniversalPlaylistFilter {
    @JvmStatic
    fun indexInList(p: Playlist, playlists: List<Playlist>?): Int {
        playlists?.let {
            for (idx in it.indices) {
                val listPlaylist = playlists[idx]
                val playlistOriginal = listPlaylist.original
                val playlistOriginalPlain = listPlaylist.followed
                if (p == listPlaylist) {
                    return idx
                }
                if (playlistOriginal != null && playlistOriginal.id == p.id && playlistOriginal.ownerId == p.ownerId) {
                    return idx
                }
                if (playlistOriginalPlain != null && playlistOriginalPlain.id == p.id && playlistOriginalPlain.ownerId == p.ownerId) {
                    return idx
                }
            }
        }
        return -1
    }
}
