/*
 * Gives empty bodies for MusicTrackModel.Listener callbacks, so a subclass overrides only the
 * events it needs. Each callback takes the model, the affected track or playlist, an optional
 * VKApiExecutionException and an isSwitch flag. Only onTrackAdded and onTrackRemoved override the
 * interface, and the other four are open methods declared here.
 */
package com.vk.music.engine

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist

open class EmptyListener : MusicTrackModel.Listener {
    override fun onTrackAdded(model: MusicTrackModel, newTrack: MusicTrack?, error: VKApiExecutionException?, isSwitch: Boolean) {}
    open fun onPlaylistAdded(model: MusicTrackModel, newAlbum: Playlist?, error: VKApiExecutionException?, isSwitch: Boolean) { }
    open fun onTrackAddedToPlaylist(model: MusicTrackModel, oldAlbum: Playlist?, newTrack: MusicTrack?, error: VKApiExecutionException?, isSwitch: Boolean) { }
    override fun onTrackRemoved(model: MusicTrackModel, newTrack: MusicTrack?, error: VKApiExecutionException?, isSwitch: Boolean) {}
    open fun onTrackRestored(model: MusicTrackModel, newTrack: MusicTrack?, error: VKApiExecutionException?, isSwitch: Boolean) {}
    open fun onTrackEdited(model: MusicTrackModel, newTrack: MusicTrack?, error: VKApiExecutionException?, isSwitch: Boolean) {}
}
