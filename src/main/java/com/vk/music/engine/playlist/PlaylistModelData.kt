package com.vk.music.engine.playlist

import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist

/** A page of a playlist as loaded: the playlist, the tracks from [offset] on, and its track count. */
class PlaylistModelData(val playlist: Playlist, val tracks: List<MusicTrack>, val offset: Int, val total: Int)
