/*
 * Reads an artist's two flags from a JSON object; a missing key reads as false, the default of
 * optBoolean.
 */
package com.vk.dto.music

import org.json.JSONObject
import java.io.Serializable

/** A playlist's artist: flagged when the artist is marked, public when they have a public page. */
class Artist(json: JSONObject) : Serializable {
    private val flagged = json.optBoolean("is_flagged")
    private val public = json.optBoolean("is_public")

    fun isFlagged() = flagged

    fun isPublic() = public
}
