/*
 * Wraps a playlist in a MusicPlaylistEvent and always passes null as its second argument.
 */
package com.vk.music.engine.events

import com.vk.dto.music.Playlist

class MusicPlaylistRemovedEvent(playlist: Playlist) : MusicPlaylistEvent(playlist, null)
