/*
 * Lists the cacheable fave kinds; byId scans them and throws NoSuchElementException for an unknown
 * name.
 */
package com.vk.fave.entities

/** The kinds of faves; [id] is the type name stored in the cache and given by [WithFaveType.getType]. */
enum class FaveType(val id: String) {
    POST("post"),
    ARTICLE("article"),
    LINK("link");

    companion object {
        fun byId(id: String) = values().first { it.id == id }
    }
}
