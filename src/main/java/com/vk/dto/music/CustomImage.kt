/*
 * Holds an image card that is parsed from JSON or rebuilt from a Serializer stream. writeTo and
 * CREATOR must keep the same order: url, title, then one int for the meta.
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/** An image card of the music catalog; [meta] tells whether its badge image shows. */
class CustomImage(val url: String?, val title: String?, val meta: Meta?) : Serializer.StreamParcelable {

    /**
     * The null default keeps a missing url or title null rather than empty, and a Meta exists only
     * when the JSON has a meta object.
     */
    constructor(json: JSONObject) : this(json.optString("url", null), json.optString("title", null),
            json.optJSONObject("meta")?.let { Meta(it.optBoolean("is_visible")) })

    class Meta(private val visible: Boolean) {
        fun isVisible() = visible
    }

    /** The meta is written as -1 when there is none, else as its visible flag. */
    override fun writeTo(s: Serializer) {
        s.writeString(url)
        s.writeString(title)
        s.writeInt(meta?.let { if (it.isVisible()) 1 else 0 } ?: -1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CustomImage>() {
            override fun createFromSerializer(s: Serializer): CustomImage {
                val url = s.readString()
                val title = s.readString()
                val meta = s.readInt()
                // Any negative int means no meta, 1 means visible, and 0 or any other non-negative
                // value means hidden.
                return CustomImage(url, title, if (meta < 0) null else Meta(meta == 1))
            }

            override fun newArray(size: Int) = arrayOfNulls<CustomImage>(size)
        }
    }
}
