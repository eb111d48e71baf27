/*
 * Pages a playlist's tracks from the API and follows or deletes the playlist, telling observers
 * through PlaylistModelEvent objects. Every request's Disposable is passed to attacher, and follow
 * or remove failures go to onError. loaded, total and loading hold the paging state: loadMore sets
 * loading, and onDataLoaded clears it and records the next offset and the total. follow and remove
 * update the playlist's follow fields, notify observers with changed(), and post a global music
 * event.
 */
package com.vk.music.playlist

import com.vk.api.audio.AudioDeletePlaylist
import com.vk.api.audio.AudioFollowPlaylist
import com.vk.api.audio.AudioGetPlaylist
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistLink
import com.vk.music.engine.Music
import com.vk.music.engine.ObservableModel
import com.vk.music.engine.events.MusicPlaylistAddedEvent
import com.vk.music.engine.events.MusicPlaylistRemovedEvent
import com.vk.music.engine.playlist.PlaylistModelData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** Loads [playlist] a page at a time, follows or removes it; [attacher] ties each call to the screen. */
class PlaylistModelImpl(
        override var playlist: Playlist,
        private val attacher: (Disposable?) -> Unit,
        private val onError: Consumer<Throwable>
) : ObservableModel<PlaylistModel.PlaylistModelEvent>(), PlaylistModel {

    /**
     * The number of tracks received so far, which is also the offset of the next page.
     */
    var loaded = 0
        private set
    /**
     * Stays -1 until the first page arrives, then holds the playlist's track count as the server
     * reports it.
     */
    var total = -1
        private set
    private var loading = false

    /** The next page, unless one is on its way or all tracks are loaded. */
    fun loadMore() {
        // Example: with total 250, pages are requested at offsets 0, 100 and 200; loaded then
        // becomes 250 and later calls return. Before the first page total is -1, which loaded
        // never equals.
        if (loading || loaded == total) return
        loading = true
        // Only API errors reach the listener; any other failure just clears loading, so the next
        // loadMore can request the same page again.
        attacher(AudioGetPlaylist(playlist, loaded, PAGE).toUiObservable().subscribe(PlaylistModelDataConsumer(this), { e ->
            loading = false
            if (e is VKApiExecutionException) notifyObservers(PlaylistModel.PlaylistModelEvent { it?.onLoadFailed(e) })
        }))
    }

    /** Adds the playlist to the user's music, as a copy that follows it. */
    fun follow() {
        // The copy is built before the request and given to both mappers, whose result is
        // destructured below into the followed copy and the original.
        val copy = playlist.copyForCurrentUser()
        attacher(AudioFollowPlaylist(playlist).toUiObservable()
                .map(PlaylistLinkSelector(copy))
                .map(PlaylistPairMapper(copy))
                .subscribe({ (followedCopy, original) ->
                    playlist.isFollowing = true
                    // The playlist now points at the user's followed copy by the copy's id and
                    // owner.
                    playlist.followed = PlaylistLink(followedCopy.id, followedCopy.ownerId)
                    changed()
                    Music.post(MusicPlaylistAddedEvent(followedCopy))
                }, onError))
    }

    /** Deletes the user's own playlist, or takes a followed one out of their music. */
    fun remove() {
        // A playlist that is neither a copy nor the user's own is deleted through its copy for the
        // current user; otherwise the playlist itself is deleted.
        val target = if (playlist.original == null && !playlist.isOwnedByCurrentUser) playlist.copyForCurrentUser() else playlist
        attacher(AudioDeletePlaylist(target).toUiObservable().subscribe({
            playlist.isFollowing = false
            playlist.followed = null
            changed()
            Music.post(MusicPlaylistRemovedEvent(playlist))
        }, onError))
    }

    private fun changed() = notifyObservers(PlaylistModel.PlaylistModelEvent { it?.onPlaylistChanged(playlist) })

    companion object {
        const val PAGE = 100

        @JvmStatic
        fun onDataLoaded(impl: PlaylistModelImpl, data: PlaylistModelData) {
            // Example: a page with offset 100 and 100 tracks sets loaded to 200. Only a playlist
            // that is not itself a copy is replaced by the server's version.
            impl.loading = false
            impl.loaded = data.offset + data.tracks.size
            impl.total = data.total
            if (impl.playlist.original == null) impl.playlist = data.playlist
            impl.notifyObservers(PlaylistModel.PlaylistModelEvent { it?.onDataLoaded(data) })
        }
    }
}
