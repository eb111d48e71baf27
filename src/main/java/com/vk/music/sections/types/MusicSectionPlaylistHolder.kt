/*
 * Binds a playlist card's title and a track count. The actions view may be missing from the
 * layout, so getActionsView may return null; listRefer is set by whoever creates the holder.
 */
package com.vk.music.sections.types

import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.Playlist
import com.vk.extensions.findView
import com.vk.extensions.findViewOrNull
import com.vk.music.PlayerRefer
import com.vk.music.ui.common.MusicViewHolder

/** A playlist card: title and track count, with an actions button; [listRefer] names the list it is in. */
class MusicSectionPlaylistHolder(view: View) : MusicViewHolder<Playlist>(view) {
    var listRefer: PlayerRefer? = null
    private val title = itemView.findView<TextView>(R.id.title)
    private val count = itemView.findView<TextView>(R.id.count)
    private val actions = itemView.findViewOrNull<View>(R.id.actions)

    fun getActionsView(): View? = actions

    override fun bind(item: Playlist) {
        title.text = item.title
        // item.count both picks the plural form and fills its placeholder.
        count.text = context.resources.getQuantityString(R.plurals.music_tracks, item.count, item.count)
    }
}
