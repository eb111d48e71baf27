package com.vk.music.engine.events

import com.vk.dto.music.Playlist

/** Something happened to [playlist]; [link] is the playlist it was followed from, when known. */
open class MusicPlaylistEvent(val playlist: Playlist, val link: Playlist?) : MusicEvents
