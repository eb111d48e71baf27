/*
 * Holder for the empty state of a playlist screen: it shows the action view only for playlists the
 * current user owns and, on phones, switches its own height between filling the parent and
 * wrapping content. It registers with the config-changed provider while attached to a window and
 * unregisters on detach, so the height is rechecked on configuration changes only while attached;
 * bind never rechecks it.
 */
package com.vk.music.playlist.modern.holders

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.vk.core.util.Screen
import com.vk.dto.music.Playlist
import com.vk.extensions.findView
import com.vk.extensions.isNotNullOrBlank
import com.vk.extensions.visible
import com.vk.music.playlist.isOwnedByCurrentUser
import com.vk.music.ui.common.MusicUI
import com.vk.music.ui.common.MusicViewHolder
import com.dalsaza.lite.R

class MusicPlaylistEmptyOwnPlaylistHolder(
    parent: ViewGroup,
    onClickListener: MusicUI.MusicClickListener,
    private val onConfigChangedProvider: OnConfigChangedProvider
) : MusicViewHolder<Playlist>(R.layout.music_playlist_empty_own, parent), View.OnAttachStateChangeListener,
    OnConfigChangedListener {

    /**
     * Clicks on the action view go to the shared music click listener.
     */
    private val emptyActionView: View = itemView.findView(
        R.id.playlist_empty_action,
        onClickListener
    )

    init {
        itemView.addOnAttachStateChangeListener(this)
        // Applies the height rule once at construction, before any configuration change arrives.
        onConfigChanged(context.resources.configuration)
    }

    override fun onConfigChanged(config: Configuration) {
        // On phones the holder fills the parent only while the playlist has no description
        if (!Screen.isTablet(context)) {
            val params = itemView.layoutParams
            // Only the two fixed sizes are swapped, and a pixel height is left alone. Example:
            // MATCH_PARENT with the description "Mix" becomes WRAP_CONTENT.
            if ((params.height == ViewGroup.LayoutParams.MATCH_PARENT)
                && item?.description.isNotNullOrBlank()
            ) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                itemView.requestLayout()
            } else if ((params.height == ViewGroup.LayoutParams.WRAP_CONTENT)
                && (item?.description).isNullOrBlank()
            ) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                itemView.requestLayout()
            }
        }
    }

    override fun bind(item: Playlist) {
        emptyActionView.visible = item.isOwnedByCurrentUser
    }

    override fun onViewAttachedToWindow(view: View) {
        onConfigChangedProvider.addListener(this)
    }

    override fun onViewDetachedFromWindow(view: View) {
        onConfigChangedProvider.removeListener(this)
    }
}
