/*
 * Names where playback of a list began, e.g. set on playlist rows.
 */
package com.vk.music

/** Where playback of a list was started from. */
enum class PlayerRefer {
    NONE, CATALOG, MY_PLAYLISTS
}
