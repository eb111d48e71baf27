/*
 * Rx mapping function that pairs each incoming playlist link with the playlist fixed at
 * construction, playlist first.
 */
package com.vk.music.playlist

import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink

import io.reactivex.functions.Function

internal class PlaylistPairMapper(
    private val playlist: Playlist
) : Function<PlaylistLink, Pair<Playlist, PlaylistLink>> {

    override fun apply(t: PlaylistLink): Pair<Playlist, PlaylistLink> {
        return playlist to t
    }
}
