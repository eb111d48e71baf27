/*
 * Lets holders register for configuration changes; the fragment calls each registered listener
 * when a change arrives.
 */
package com.vk.music.playlist.modern.holders

interface OnConfigChangedProvider {
    fun addListener(listener: OnConfigChangedListener)
    fun removeListener(listener: OnConfigChangedListener)
}
