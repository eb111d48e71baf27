/*
 * Chains the playlist screen's parts into one MusicMergedAdapter in a fixed order: header, each
 * track section, empty row, footer, error. Binding the last position calls onEndReached, so
 * scrolling to the end asks for the next page.
 */
package com.vk.music.playlist.modern

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.model.PlayerModel
import com.vk.music.ui.common.MusicAdapter
import com.vk.music.ui.common.MusicErrorViewAdapter
import com.vk.music.ui.common.MusicMergedAdapter
import com.vk.music.ui.common.MusicSingleRowAdapter

/** The playlist screen's list: header, track sections, empty row, footer and error; binding the last row calls [onEndReached]. */
class MultiPartTracksMergedAdapter(
        val header: MusicSingleRowAdapter<PlaylistScreenUiConfig>,
        private val sections: List<MusicAdapter>,
        val empty: MusicSingleRowAdapter<Playlist>,
        val footer: MusicSingleRowAdapter<Playlist>,
        val error: MusicErrorViewAdapter,
        private val onEndReached: () -> Unit
) : MusicMergedAdapter(listOf(header) + sections + listOf(empty, footer, error)) {

    /**
     * A LinkedHashSet keeps the order tracks were added in and holds a track added twice only
     * once.
     */
    val loadedTracks: MutableCollection<MusicTrack> = LinkedHashSet()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs on every bind of the final row, so onEndReached must tolerate repeated calls;
        // loadMore does, returning while a page is in flight.
        if (position == itemCount - 1) onEndReached()
    }

    companion object {
        /** Loaded tracks continue the last section. */
        @JvmStatic
        fun splitBySections(adapter: MultiPartTracksMergedAdapter, tracks: List<MusicTrack>, containerId: String,
                            model: PlayerModel) = SparseArray<List<MusicTrack>>().apply { put(adapter.sections.lastIndex, ArrayList(tracks)) }

        @JvmStatic
        fun sectionAdapters(adapter: MultiPartTracksMergedAdapter): List<MusicAdapter> = adapter.sections
    }
}
