/*
 * Reads a catalog section from JSON in one pass. Missing texts stay null, and each playlist and
 * image object becomes a Playlist or CustomImage through its JSON constructor. PARSER is one
 * shared SectionJsonParser for callers that need a JsonParser.
 */
package com.vk.dto.music

import com.dalsaza.lite.data.JsonParser
import com.vk.api.wall.objects
import org.json.JSONObject

/** A section of the music catalog: its title, its button text and its playlists and image cards. */
class Section(json: JSONObject) {
    val title: String? = json.optString("title", null)
    val subtitle: String? = json.optString("subtitle", null)
    /** Shown with the compact layouts. */
    val compact: Boolean = json.optBoolean("compact")
    val playlists: List<Playlist> = json.optJSONArray("playlists").objects().map(::Playlist)
    val images: List<CustomImage> = json.optJSONArray("images").objects().map(::CustomImage)

    companion object {
        @JvmField
        val PARSER: JsonParser<Section> = SectionJsonParser()
    }
}
