/*
 * Runs after a portion of tracks has loaded: it splits the tracks across the merged adapter's
 * sections, records them as loaded, then appends each section's share to that section's own
 * adapter.
 */
package com.vk.music.playlist.modern

import com.vk.dto.music.MusicTrack
import com.vk.music.model.PlayerModel
import com.vk.music.ui.common.MusicAdapter

internal class TracksLoadedCallback(
    private val adapter: MultiPartTracksMergedAdapter,
    private val tracks: List<MusicTrack>
) : (PlayerModel, String) -> Unit {
    override fun invoke(tracksPortionDistributor: PlayerModel, containerId: String) {
        val distributedToSubSections =
            MultiPartTracksMergedAdapter.splitBySections(adapter, tracks, containerId, tracksPortionDistributor)
        adapter.loadedTracks.addAll(tracks)
        // The split result is walked by position; keyAt gives the section index used to pick the
        // section adapter, so each section receives only its own tracks.
        for (i in 0 until distributedToSubSections.size()) {
            val sectionIdx = distributedToSubSections.keyAt(i)
            val info = distributedToSubSections.valueAt(i)
            // The cast requires each section's value to be an ArrayList of tracks.
            val playlistTracks = info as ArrayList<MusicTrack>
            (MultiPartTracksMergedAdapter.sectionAdapters(adapter)[sectionIdx] as MusicAdapter).addItems(playlistTracks)
        }
    }
}
