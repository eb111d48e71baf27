package com.vk.dto.music

import com.dalsaza.lite.data.JsonParser
import org.json.JSONArray
import org.json.JSONObject

/** A section of the music catalog: its title, its button text and its playlists and image cards. */
class Section(json: JSONObject) {
    val title: String? = json.optString("title", null)
    val subtitle: String? = json.optString("subtitle", null)
    /** Shown with the compact layouts. */
    val compact: Boolean = json.optBoolean("compact")
    val playlists: List<Playlist> = list(json.optJSONArray("playlists")) { Playlist(it) }
    val images: List<CustomImage> = list(json.optJSONArray("images")) { CustomImage(it) }

    private fun <T> list(array: JSONArray?, item: (JSONObject) -> T) =
            List(array?.length() ?: 0) { item(array!!.getJSONObject(it)) }

    companion object {
        @JvmField
        val PARSER: JsonParser<Section> = SectionJsonParser()
    }
}
