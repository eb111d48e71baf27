/*
 * Builds the event from JSON keys uuid and device_name; getString throws JSONException if either
 * key is missing, and PARSER calls that constructor.
 */
package com.vk.music.engine.events

import com.dalsaza.lite.data.JsonParser
import org.json.JSONObject

data class MusicRestrictedEvent(val uuid: String, val deviceName: String) : MusicEvents {

    constructor(json: JSONObject) : this(json.getString("uuid"), json.getString("device_name"))

    companion object {
        @JvmField
        val PARSER: JsonParser<MusicRestrictedEvent> = object : JsonParser<MusicRestrictedEvent>() {
            override fun parse(json: JSONObject): MusicRestrictedEvent = MusicRestrictedEvent(json)
        }
    }
}
