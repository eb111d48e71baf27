/*
 * Shows one playlist: a RecyclerView over a MultiPartTracksMergedAdapter whose header reflects the
 * model, whose one track section takes loaded pages, and whose empty, footer and error rows follow
 * the load state. onCreate builds the PlaylistModelImpl and the ModelBinding from the arguments.
 * onViewCreated binds this fragment as listener and asks for the first page, and onDestroyView
 * unbinds it, so model events after that reach no view. Header and empty-state clicks come back
 * through onClick, and configuration changes are passed on to registered holders.
 */
package com.vk.music.playlist.modern

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ToastUtils
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.PlayerRefer
import com.vk.music.engine.EmptyListener
import com.vk.music.engine.MusicTrackModel
import com.vk.music.engine.playlist.PlaylistModelData
import com.vk.music.fragment.MusicFragment
import com.vk.music.fragment.modernactions.playlist.PlaylistBottomSheet
import com.vk.music.playlist.ModelBinding
import com.vk.music.playlist.PlaylistModel
import com.vk.music.playlist.PlaylistModelImpl
import com.vk.music.playlist.modern.holders.MusicPlaylistEmptyOwnPlaylistHolder
import com.vk.music.playlist.modern.holders.OnConfigChangedListener
import com.vk.music.playlist.modern.holders.OnConfigChangedProvider
import com.vk.music.playlist.modern.holders.buttons.MusicPlaylistButtonsHolder
import com.vk.music.ui.common.MusicAdapter
import com.vk.music.ui.common.MusicErrorViewAdapter
import com.vk.music.ui.common.MusicSingleRowAdapter
import com.vk.music.ui.common.MusicUI
import com.vk.navigation.Navigator

/** A playlist: its header with the buttons, its tracks page by page, and the user's actions on it. */
class MusicPlaylistFragment : BaseFragment(), PlaylistModel.Listener, MusicUI.MusicClickListener, OnConfigChangedProvider {

    /**
     * Puts the playlist and its refer into the arguments that onCreate and onClick read back;
     * refer may be null.
     */
    class Launcher(playlist: Playlist, refer: PlayerRefer?) : Navigator(MusicPlaylistFragment::class.java) {
        init {
            args.putSerializable(PLAYLIST, playlist)
            args.putSerializable(REFER, refer)
        }
    }

    /**
     * Built in onCreate, not with the view, so loaded, total and the playlist live on when the
     * view is re-created.
     */
    private lateinit var model: PlaylistModelImpl
    private lateinit var binding: ModelBinding
    private lateinit var adapter: MultiPartTracksMergedAdapter
    private val trackModel = MusicTrackModel()
    /**
     * Holders that want configuration changes register here through OnConfigChangedProvider.
     */
    private val configListeners = ArrayList<OnConfigChangedListener>()
    /**
     * False until the playlist itself changes, so the first headers are drawn without animation.
     */
    private var animate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must hold a Playlist under PLAYLIST; a fragment without arguments throws
        // here.
        model = PlaylistModelImpl(arguments!!.getSerializable(PLAYLIST) as Playlist, DisposableAttacher(this), ErrorLogger)
        binding = ModelBinding(model)
        // An API error is shown as an error; a success shows a toast only when a track came back.
        trackModel.addListener(object : EmptyListener() {
            override fun onTrackAdded(model: MusicTrackModel, newTrack: MusicTrack?, error: VKApiExecutionException?, isSwitch: Boolean) {
                if (error != null) ApiUtils.showError(requireContext(), error) else if (newTrack != null) ToastUtils.showToast(R.string.music_track_added)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Retry on the error row and reaching the end of the list both call loadMore, which
        // ignores calls while a page is loading.
        adapter = MultiPartTracksMergedAdapter(
                MusicSingleRowAdapter { parent -> HeaderHolder(inflater.inflate(R.layout.music_playlist_header, parent, false)) },
                listOf(MusicAdapter(trackModel)),
                MusicSingleRowAdapter { MusicPlaylistEmptyOwnPlaylistHolder(it, this, this) },
                MusicUI.playlistFooter(),
                MusicErrorViewAdapter(onRetry = { model.loadMore() }),
                { model.loadMore() })
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound before loadMore, so the events of the first page reach this fragment.
        binding.value = this
        showHeader()
        model.loadMore()
    }

    override fun onDestroyView() {
        // Cleared before the view goes, so a page that arrives later is told to no listener and
        // leaves the old adapter alone.
        binding.value = null
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Iterates over a copy, so a listener may remove itself during the call.
        configListeners.toList().forEach { it.onConfigChanged(newConfig) }
    }

    override fun addListener(listener: OnConfigChangedListener) {
        configListeners.add(listener)
    }

    override fun removeListener(listener: OnConfigChangedListener) {
        configListeners.remove(listener)
    }

    override fun onDataLoaded(data: PlaylistModelData) {
        // The container id joins owner id and playlist id with an underscore: owner 5 and playlist
        // 12 give 5_12.
        TracksLoadedCallback(adapter, data.tracks).invoke(AudioFacade, "${model.playlist.ownerId}_${model.playlist.id}")
        // After a load exactly one of these shows: total 0 shows the empty row, any positive total
        // shows the footer. A successful page also clears the error row.
        adapter.empty.item = model.playlist.takeIf { model.total == 0 }
        adapter.footer.item = model.playlist.takeIf { model.total > 0 }
        adapter.error.item = null
        showHeader()
    }

    /**
     * The error row stays until a later page loads; tracks already shown stay as well.
     */
    override fun onLoadFailed(error: VKApiExecutionException) {
        adapter.error.item = error
    }

    override fun onPlaylistChanged(playlist: Playlist) {
        // From here on headers animate, since a follow or removal changed the playlist on screen.
        animate = true
        showHeader()
    }

    private fun showHeader() {
        // isLoading holds while total is still -1, before the first page; buttons show from then
        // on, so the two flags are never both true.
        adapter.header.item = PlaylistScreenUiConfig(model.playlist, animate, model.total < 0, model.total >= 0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Plays the first loaded track; with none loaded the tap does nothing.
            R.id.playlist_primary_button -> adapter.loadedTracks.firstOrNull()?.let { AudioFacade.play(it) }
            R.id.playlist_secondary_button -> model.follow()
            // Any id not matched below opens the actions sheet, with the launcher's refer, or NONE
            // when it was null.
            R.id.playlist_empty_action -> Navigator(MusicFragment::class.java).start(activity)
            else -> activity?.let { PlaylistBottomSheet(model.playlist, arguments!!.getSerializable(REFER) as PlayerRefer? ?: PlayerRefer.NONE).show(it) }
        }
    }

    /**
     * Inner, so the base holder gets the fragment as click listener; the title is set after the
     * base binding.
     */
    private inner class HeaderHolder(view: View) : MusicPlaylistButtonsHolder(view, this) {
        override fun bind(item: PlaylistScreenUiConfig) {
            super.bind(item)
            itemView.findViewById<TextView>(R.id.title).text = item.playlist.title
        }
    }

    private companion object {
        const val PLAYLIST = "playlist"
        const val REFER = "refer"
    }
}
