/* Part of the API server stand-in (see ApiServer): the audio section: tracks, playlists, the catalog, restrictions. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class AudioSection(server: ApiServer) : ApiSection(server) {
    /** Tracks by "ownerId_id", in the API's audio shape. */
    val audios = LinkedHashMap<String, JSONObject>()
    /** Playlists, with their tracks' full ids under "tracks"; ids are unique across owners. */
    val playlists = ArrayList<JSONObject>()
    /** The ids of the playlists each user follows. */
    val follows = HashMap<Int, MutableList<Int>>()
    /** Catalog sections; "playlist_ids" names their playlists. */
    val catalog = ArrayList<JSONObject>()
    /** What the restriction popup of a track says, by track code. */
    val restrictions = HashMap<String, JSONObject>()
    /** Each playback start: audio id to device id. */
    val startEvents = ArrayList<Pair<String, String>>()
    private var nextId = 1

    init {
        val rain = addAudio(2, "Rain", "Nightfall").getString("full_id")
        val sea = addAudio(2, "Sea", "Nightfall", restrictedCode = "sea").getString("full_id")
        restrictions["sea"] = JSONObject().put("title", "Not in your country").put("text", "This track cannot be played here")
        val playlist = addPlaylist(2, "Road trip", rain, sea)
        catalog.add(JSONObject().put("title", "New").put("subtitle", "Show all").put("playlist_ids", JSONArray().put(playlist.getInt("id"))))
        method("audio.getCatalog") {
            JSONObject().put("items", JSONArray(catalog.map { section ->
                val ids = section.optJSONArray("playlist_ids") ?: JSONArray()
                JSONObject(section.toString()).put("playlists", JSONArray((0 until ids.length()).mapNotNull { find(ids.getInt(it))?.let(::view) }))
            }))
        }
        method("audio.getPlaylists") { call ->
            val owner = call.int("owner_id")
            val own = playlists.filter { it.getInt("owner_id") == owner }
            val followed = follows[owner].orEmpty().mapNotNull { find(it) }.map { copy(it, owner) }
            JSONObject().put("count", own.size + followed.size).put("items", JSONArray(followed.reversed() + own.reversed()))
        }
        method("audio.getPlaylistById") { call ->
            val playlist = playlists.find { it.getInt("id") == call.int("playlist_id") && it.getInt("owner_id") == call.int("owner_id") }
                    ?: throw ApiError(104, "Not found")
            val tracks = playlist.getJSONArray("tracks")
            val offset = call.optInt("offset")
            val items = (offset until minOf(tracks.length(), offset + call.optInt("count", 100))).map { audios[tracks.getString(it)] }
            JSONObject().put("playlist", view(playlist)).put("count", tracks.length()).put("items", JSONArray(items))
        }
        method("audio.followPlaylist") { call ->
            val playlist = find(call.int("playlist_id"))?.takeIf { it.getInt("owner_id") == call.int("owner_id") }
                    ?: throw ApiError(104, "Not found")
            val list = follows.getOrPut(ApiServer.CURRENT_USER_ID) { ArrayList() }
            if (playlist.getInt("owner_id") == ApiServer.CURRENT_USER_ID || playlist.getInt("id") in list) throw ApiError(15, "Access denied")
            list.add(playlist.getInt("id"))
        }
        method("audio.deletePlaylist") { call ->
            val id = call.int("playlist_id")
            if (call.int("owner_id") != ApiServer.CURRENT_USER_ID) throw ApiError(15, "Access denied")
            playlists.removeIf { it.getInt("id") == id && it.getInt("owner_id") == ApiServer.CURRENT_USER_ID } ||
                    follows[ApiServer.CURRENT_USER_ID]?.remove(id) == true || throw ApiError(104, "Not found")
        }
        method("audio.createPlaylist") { call ->
            if (call.int("owner_id") != ApiServer.CURRENT_USER_ID) throw ApiError(15, "Access denied")
            view(addPlaylist(ApiServer.CURRENT_USER_ID, call.string("title")).put("description", call.optString("description")))
        }
        method("audio.add") { call ->
            val audio = audios["${call.int("owner_id")}_${call.int("audio_id")}"] ?: throw ApiError(104, "Not found")
            addAudio(ApiServer.CURRENT_USER_ID, audio.getString("title"), audio.getString("artist"))
        }
        method("audio.getRestrictionPopup") { call -> restrictions[call.string("track_code")] ?: throw ApiError(104, "Not found") }
        method("audio.sendStartEvent") { call ->
            startEvents.add(call.string("audio_id") to call.string("uuid"))
            true
        }
    }

    /** A track; one with [restrictedCode] is restricted and has that track code. */
    fun addAudio(ownerId: Int, title: String, artist: String, restrictedCode: String? = null): JSONObject {
        val id = nextId++
        return JSONObject().put("id", id).put("owner_id", ownerId).put("title", title).put("artist", artist)
                .put("full_id", "${ownerId}_$id").put("track_code", restrictedCode).put("content_restricted", if (restrictedCode != null) 1 else 0)
                .also { audios["${ownerId}_$id"] = it }
    }

    fun addPlaylist(ownerId: Int, title: String, vararg tracks: String): JSONObject =
            JSONObject().put("id", nextId++).put("owner_id", ownerId).put("title", title).put("tracks", JSONArray(tracks))
                    .also { playlists.add(it) }

    private fun find(id: Int) = playlists.find { it.getInt("id") == id }

    /** A playlist as the current user sees it: its track count, and whether they follow it. */
    private fun view(playlist: JSONObject): JSONObject {
        val view = JSONObject(playlist.toString()).put("count", playlist.getJSONArray("tracks").length())
        view.remove("tracks")
        if (follows[ApiServer.CURRENT_USER_ID].orEmpty().contains(playlist.getInt("id"))) {
            view.put("is_following", true).put("followed", JSONObject().put("id", playlist.getInt("id")).put("owner_id", ApiServer.CURRENT_USER_ID))
        }
        return view
    }

    /** The copy that [owner] has of a playlist they follow. */
    private fun copy(playlist: JSONObject, owner: Int) = view(playlist).put("owner_id", owner).put("is_following", true)
            .put("original", JSONObject().put("id", playlist.getInt("id")).put("owner_id", playlist.getInt("owner_id")))
            .apply { remove("followed") }
}
