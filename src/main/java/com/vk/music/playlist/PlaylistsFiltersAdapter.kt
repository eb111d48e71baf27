/*
 * Describes one filter of the playlists list: an id, a label resource and a predicate over
 * playlists. Both holder classes call the same bind, which reuses a TextView from convertView or
 * makes a padded one, tags it with the holder and sets the label with an optional end-side icon.
 * The dropdown row always passes 0, so it never has an icon.
 */
package com.vk.music.playlist

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.util.Screen
import com.vk.dto.music.Playlist

/** A filter of the playlists screen: [id], its label and which playlists it keeps. */
class PlaylistsFiltersAdapter(val id: Long, private val titleRes: Int, val accepts: (Playlist) -> Boolean) {

    /** A row of the open filter list. */
    class DropItemHolder {
        fun bindView(context: Context?, convertView: View?, position: Int, viewType: Int, item: PlaylistsFiltersAdapter): View =
                item.bind(this, context, convertView, 0)
    }

    /** The closed filter; [iconRes] is the drop arrow, 0 for none. */
    class ItemHolder(private val iconRes: Int) {
        fun bindView(context: Context?, convertView: View?, position: Int, viewType: Int, item: PlaylistsFiltersAdapter): View =
                item.bind(this, context, convertView, iconRes)
    }

    /**
     * convertView must be null or a TextView; null gets a new view with 16dp padding at the sides
     * and 12dp at the top and bottom.
     */
    private fun bind(holder: Any, context: Context?, convertView: View?, iconRes: Int): TextView {
        val view = convertView as TextView? ?: TextView(context).apply { setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12)) }
        view.tag = holder
        view.setText(titleRes)
        // The icon goes in the end (right) slot; 0 clears an icon left over on a reused view.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
        return view
    }

    /**
     * Ids 0, 1 and 2 in that order. A playlist without an original counts as own, and one with an
     * original counts as followed.
     */
    companion object {
        /** All playlists, the user's own ones, and the ones they follow. */
        fun all() = listOf(
                PlaylistsFiltersAdapter(0, R.string.music_playlists_all) { true },
                PlaylistsFiltersAdapter(1, R.string.music_playlists_own) { it.original == null },
                PlaylistsFiltersAdapter(2, R.string.music_playlists_followed) { it.original != null })
    }
}
