/*
 * Builds playlist section holders for the full or compact layout and wires up their clicks. The
 * actions view opens a PlaylistBottomSheet, and the whole row launches MusicPlaylistFragment. Both
 * listeners read holder.getItem() and holder.listRefer when the click happens, so they are
 * attached only once and act on whatever item the holder has bound by then.
 */
package com.vk.music.sections.types

import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.core.util.ContextExt
import com.vk.music.PlayerRefer
import com.vk.music.fragment.modernactions.playlist.PlaylistBottomSheet
import com.vk.music.playlist.modern.MusicPlaylistFragment
import com.dalsaza.lite.R

object PlaylistHolderFactory {

    fun create(parent: ViewGroup): MusicSectionPlaylistHolder = createHolder(parent, R.layout.music_section_playlist)

    fun createCompact(parent: ViewGroup): MusicSectionPlaylistHolder = createHolder(parent, R.layout.music_section_playlist_compact)

    private fun createHolder(parent: ViewGroup, layoutId: Int): MusicSectionPlaylistHolder {
        // attachToRoot is false, so the parent's layout params apply but the view is not added to
        // the parent here.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val holder = MusicSectionPlaylistHolder(view)

        val context = holder.itemView.context
        // The actions listener is attached only when the context resolves to an activity, because
        // the bottom sheet is shown on that activity.
        val activity = ContextExt.findActivity(context)
        if (activity != null) {

            holder.getActionsView()?.setOnClickListener({
                holder.getItem()?.let {
                    // A missing list refer becomes PlayerRefer.NONE for the bottom sheet, while
                    // the fragment launcher below gets listRefer as it is.
                    val refer = holder.listRefer ?: PlayerRefer.NONE

                    PlaylistBottomSheet(it, refer).show(activity)
                }
            })
        }

        holder.itemView.setOnClickListener({
            // If getItem() returns null, the click does nothing.
            holder.getItem()?.let {
                MusicPlaylistFragment.Launcher(it, holder.listRefer).start(activity)
            }
        })

        return holder
    }
}
