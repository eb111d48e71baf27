/*
 * Shows the user's playlists, narrowed by the spinner's filter, above the catalog sections, with
 * an error row first, all through one merged adapter. all keeps every loaded playlist, while
 * dataSet keeps only those the current filter accepts and forwards its changes to PlaylistsAdapter
 * through the observer registered on it. load requests playlists and the catalog together, and
 * either failure fills the error row, whose retry calls load again. Playlist added and removed
 * events from Music keep both lists in step.
 */
package com.vk.music.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import com.dalsaza.lite.R
import com.vk.api.audio.AudioGetCatalog
import com.vk.api.audio.AudioGetPlaylists
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.bridges.AuthBridgeHolder
import com.vk.core.fragments.BaseFragment
import com.vk.dto.music.Playlist
import com.vk.extensions.VKRxExt
import com.vk.extensions.findView
import com.vk.lists.BaseListDataSet
import com.vk.lists.ListDataSet
import com.vk.music.PlayerRefer
import com.vk.music.engine.Music
import com.vk.music.engine.events.MusicEvents
import com.vk.music.engine.events.MusicPlaylistAddedEvent
import com.vk.music.engine.events.MusicPlaylistRemovedEvent
import com.vk.music.notifications.restriction.MusicRestrictionManager
import com.vk.music.playlist.CreatePlaylistClickListener
import com.vk.music.playlist.PlaylistsFiltersAdapter
import com.vk.music.playlist.PlaylistsFiltersSpinnerAdapter
import com.vk.music.playlist.UniversalPlaylistFilter
import com.vk.music.sections.MusicSectionsAdapter
import com.vk.music.sections.types.MusicSectionPlaylistHolder
import com.vk.music.sections.types.PlaylistHolderFactory
import com.vk.music.ui.common.MusicErrorViewAdapter
import com.vk.music.ui.common.MusicMergedAdapter

/** The music screen: the user's playlists as the filter picks them, then the catalog's sections. */
class MusicFragment : BaseFragment() {
    /**
     * The unfiltered list; every filter change rebuilds dataSet from it, so it must be updated
     * together with dataSet.
     */
    private val all = ArrayList<Playlist>()
    private val dataSet = ListDataSet<Playlist>()
    private val sections = MusicSectionsAdapter()
    private val error = MusicErrorViewAdapter(onRetry = { load() })
    private val filters = PlaylistsFiltersSpinnerAdapter(PlaylistsFiltersAdapter.all())
    private var filter = filters.getFilter(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.music_fragment, container, false)
        view.findView<Spinner>(R.id.filter).apply {
            adapter = filters
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    filter = filters.getFilter(position)
                    // The spinner also calls this for its initial selection, so filter 0 is
                    // applied once more.
                    dataSet.setItems(all.filter(filter.accepts))
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        view.findView<View>(R.id.create, CreatePlaylistClickListener)
        view.findView<View>(R.id.subscription) { MusicRestrictionManager.showBuyMusicSubscription("music") }
        val playlists = PlaylistsAdapter(dataSet)
        dataSet.registerObserver(BaseListDataSet.createObserver(playlists))
        view.findView<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = MusicMergedAdapter(listOf(error, playlists, sections))
        }
        VKRxExt.attachTo(Music.events().subscribe(::onEvent), this)
        load()
        return view
    }

    private fun load() {
        // Cleared before both requests so a retry starts without the old error; if both requests
        // fail, the later failure is the one kept.
        error.item = null
        attach(AudioGetPlaylists(AuthBridgeHolder.get().currentUserId()).toUiObservable().subscribe({
            all.clear()
            all.addAll(it)
            dataSet.setItems(all.filter(filter.accepts))
        }, ::onError))
        attach(AudioGetCatalog().toUiObservable().subscribe(sections::setSections, ::onError))
    }

    private fun onError(e: Throwable) {
        // A failure other than VKApiExecutionException sets null, the same value as no error.
        error.item = e as? VKApiExecutionException
    }

    private fun onEvent(event: MusicEvents) {
        if (event is MusicPlaylistAddedEvent) {
            all.add(0, event.playlist)
            // A new playlist goes to the front of all, and to the front of dataSet only when the
            // current filter accepts it.
            if (filter.accepts(event.playlist)) dataSet.addItem(0, event.playlist)
        } else if (event is MusicPlaylistRemovedEvent) {
            // Each list is searched separately because positions differ. With all [A, B, C] and
            // dataSet [A, C], removing C takes index 2 from all and index 1 from dataSet; a miss
            // (-1) is skipped.
            UniversalPlaylistFilter.indexInList(event.playlist, all).takeIf { it >= 0 }?.let { all.removeAt(it) }
            UniversalPlaylistFilter.indexInList(event.playlist, dataSet.list).takeIf { it >= 0 }?.let { dataSet.removeItem(it) }
        }
    }

    private class PlaylistsAdapter(private val dataSet: ListDataSet<Playlist>) : RecyclerView.Adapter<MusicSectionPlaylistHolder>() {
        override fun getItemCount() = dataSet.size()

        /**
         * Rows are tagged MY_PLAYLISTS, so playback started from them is recorded as coming from
         * the user's playlists.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                PlaylistHolderFactory.createCompact(parent).also { it.listRefer = PlayerRefer.MY_PLAYLISTS }

        override fun onBindViewHolder(holder: MusicSectionPlaylistHolder, position: Int) = holder.onBind(dataSet.getItemAt(position))
    }
}
