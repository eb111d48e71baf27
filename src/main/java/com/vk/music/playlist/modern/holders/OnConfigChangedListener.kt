/*
 * Implemented by holders that react to configuration changes; the fragment calls onConfigChanged
 * for each change.
 */
package com.vk.music.playlist.modern.holders

import android.content.res.Configuration

interface OnConfigChangedListener {
    fun onConfigChanged(config: Configuration)
}
