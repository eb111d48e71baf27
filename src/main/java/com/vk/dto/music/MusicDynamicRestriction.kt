/*
 * Keeps the popup's four texts as read from JSON, each null when its key is missing, and gives a
 * fixed drawable as the icon.
 */
package com.vk.dto.music

import com.dalsaza.lite.R
import org.json.JSONObject

/** What the restriction popup of a track says, as the server sends it; it shows the music logo. */
class MusicDynamicRestriction(json: JSONObject) {
    private val title: String? = json.optString("title", null)
    private val text: String? = json.optString("text", null)
    private val buttonText: String? = json.optString("button_text", null)
    private val link: String? = json.optString("link", null)

    /**
     * Every restriction gets the same resource, whatever the JSON holds.
     */
    fun getIcon() = R.drawable.music_logo_music_green_96

    fun getTitle() = title

    fun getText() = text

    fun getButtonText() = buttonText

    fun getLink() = link
}
