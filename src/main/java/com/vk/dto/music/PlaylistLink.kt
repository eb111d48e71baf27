/*
 * A value pair naming a playlist; from returns null for a null object and reads a missing id or
 * owner as 0.
 */
package com.vk.dto.music

import org.json.JSONObject
import java.io.Serializable

/** Points at a playlist by its id and owner. */
data class PlaylistLink(val id: Int, val ownerId: Int) : Serializable {
    companion object {
        @JvmStatic
        fun from(json: JSONObject?) = json?.let { PlaylistLink(it.optInt("id"), it.optInt("owner_id")) }
    }
}
