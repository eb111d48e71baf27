/*
 * Stateless click handler that starts the playlist edit fragment from the clicked view's context.
 */
package com.vk.music.playlist

import android.view.View

import com.vk.music.fragment.EditPlaylistFragment

internal object CreatePlaylistClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        EditPlaylistFragment.Builder().start(v.context)
    }
}
