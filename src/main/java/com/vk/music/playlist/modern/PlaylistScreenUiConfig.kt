/*
 * Holds what the header needs for one draw: the playlist, whether to animate, whether the first
 * page is pending and whether to show buttons, plus a State computed once from the playlist when
 * the config is made.
 */
package com.vk.music.playlist.modern

import com.vk.dto.music.Playlist
import com.vk.music.playlist.isOwnedByCurrentUser

/** How the playlist screen's header shows [playlist]. */
class PlaylistScreenUiConfig(
        val playlist: Playlist,
        val isAnimationEnabled: Boolean,
        val isLoading: Boolean,
        val isButtonsVisible: Boolean
) {
    val state = State(playlist)

    /** Added: in the user's music as a followed copy or a followed playlist; owner: the user's own one. */
    class State(playlist: Playlist) {
        val isAdded = playlist.isFollowing || playlist.original != null
        val isAlbum = playlist.isAlbum
        // A copy in the user's music counts as added but never as owned.
        val isOwner = playlist.original == null && playlist.isOwnedByCurrentUser
    }
}
