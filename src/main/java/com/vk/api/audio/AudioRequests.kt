/*
 * Music API requests built on ApiRequest. Each one names its method in the superclass call, adds
 * its parameters in init, and turns the JSON answer into a result in parse. Most results are read
 * from the response field. List answers map each element of response.items to a model, and yes/no
 * calls count a response of 1 as success. Only AudioSendStartEvent starts itself, through send.
 */
package com.vk.api.audio

import com.vk.api.base.ApiRequest
import com.vk.api.wall.objects
import com.vk.bridges.AuthBridgeHolder
import com.vk.dto.music.MusicDynamicRestriction
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.dto.music.Section
import com.vk.music.engine.playlist.PlaylistModelData
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/** What the restriction popup of the track with [trackId] (its track code) says. */
class AudioGetRestrictionPopup(trackId: String?) : ApiRequest<MusicDynamicRestriction>("audio.getRestrictionPopup") {
    init {
        param("track_code", trackId)
    }

    override fun parse(json: JSONObject) = MusicDynamicRestriction(json.getJSONObject("response"))
}

/** Tells the server that this device started playing [audioId]. */
class AudioSendStartEvent(audioId: String?, deviceId: String) : ApiRequest<Boolean>("audio.sendStartEvent") {
    init {
        param("audio_id", audioId)
        param("uuid", deviceId)
    }

    /**
     * Any response other than 1 reads as false. A missing response field makes getInt throw
     * JSONException.
     */
    override fun parse(json: JSONObject) = json.getInt("response") == 1

    /** Sends it in the background; the answer and any error are dropped. */
    fun send(): Disposable = toObservable().subscribe({}, {})
}

/** Adds [track] to the user's music; the answer is the user's copy. */
class AudioAdd(track: MusicTrack) : ApiRequest<MusicTrack>("audio.add") {
    init {
        param("audio_id", track.id)
        param("owner_id", track.ownerId)
    }

    override fun parse(json: JSONObject) = MusicTrack(json.getJSONObject("response"))
}

/**
 * Reads response.items as a list of catalogue sections; the request takes no parameters.
 */
class AudioGetCatalog : ApiRequest<List<Section>>("audio.getCatalog") {
    override fun parse(json: JSONObject) = json.getJSONObject("response").getJSONArray("items").objects().map(::Section)
}

/** The playlists of [ownerId]: their own ones and the copies of those they follow. */
class AudioGetPlaylists(ownerId: Int) : ApiRequest<List<Playlist>>("audio.getPlaylists") {
    init {
        param("owner_id", ownerId)
    }

    override fun parse(json: JSONObject) = json.getJSONObject("response").getJSONArray("items").objects().map(::Playlist)
}

/** A page of [count] tracks of [playlist] from [offset] on; a copy is read from its original. */
class AudioGetPlaylist(playlist: Playlist, private val offset: Int, count: Int) : ApiRequest<PlaylistModelData>("audio.getPlaylistById") {
    init {
        // For a copy, the owner and id come from its original, so the tracks are read from the
        // source playlist. The access key is still the copy's own.
        param("owner_id", playlist.original?.ownerId ?: playlist.ownerId)
        param("playlist_id", playlist.original?.id ?: playlist.id)
        param("access_key", playlist.accessKey)
        // offset is also kept as a property, so parse can return it with the page.
        param("offset", offset)
        param("count", count)
    }

    override fun parse(json: JSONObject): PlaylistModelData {
        val response = json.getJSONObject("response")
        // The count from the answer is passed on together with the page and its offset.
        return PlaylistModelData(Playlist(response.getJSONObject("playlist")),
                response.getJSONArray("items").objects().map(::MusicTrack), offset, response.getInt("count"))
    }
}

/**
 * Follows the given playlist, named by its owner and id; success is a response of 1.
 */
class AudioFollowPlaylist(playlist: Playlist) : ApiRequest<Boolean>("audio.followPlaylist") {
    init {
        param("owner_id", playlist.ownerId)
        param("playlist_id", playlist.id)
    }

    override fun parse(json: JSONObject) = json.getInt("response") == 1
}

/** Deletes the user's own [playlist], or stops following the one it is a copy of. */
class AudioDeletePlaylist(playlist: Playlist) : ApiRequest<Boolean>("audio.deletePlaylist") {
    init {
        param("owner_id", playlist.ownerId)
        param("playlist_id", playlist.id)
    }

    override fun parse(json: JSONObject) = json.getInt("response") == 1
}

class AudioCreatePlaylist(title: String, description: String) : ApiRequest<Playlist>("audio.createPlaylist") {
    init {
        // The new playlist is always created for the signed-in user, whose id comes from
        // AuthBridgeHolder.
        param("owner_id", AuthBridgeHolder.get().currentUserId())
        param("title", title)
        param("description", description)
    }

    override fun parse(json: JSONObject) = Playlist(json.getJSONObject("response"))
}
