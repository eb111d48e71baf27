package com.vk.music.playlist.modern.holders

/** Tells its listeners when the screen's configuration changes. */
interface OnConfigChangedProvider {
    fun addListener(listener: OnConfigChangedListener)
    fun removeListener(listener: OnConfigChangedListener)
}
