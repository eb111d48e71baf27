/*
 * Flattens catalog sections into (section, item) rows: the section itself as its header row, then
 * its playlists, then its images. A row's view type combines the item's kind with its section's
 * compact flag, onCreateViewHolder picks a holder by that type, and binding passes only the item.
 */
package com.vk.music.sections

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.dto.music.Playlist
import com.vk.dto.music.Section
import com.vk.music.PlayerRefer
import com.vk.music.sections.types.MusicFakeAudioSectionHeaderHolder
import com.vk.music.sections.types.MusicSectionCustomImageBigHolder
import com.vk.music.sections.types.PlaylistHolderFactory
import com.vk.music.ui.common.MusicViewHolder

/** The catalog: each section's header, then its playlist cards and image cards, compact or not as the section says. */
class MusicSectionsAdapter : RecyclerView.Adapter<MusicViewHolder<Any>>() {
    /**
     * Each row keeps its section so the view type can read compact per row.
     */
    private val rows = ArrayList<Pair<Section, Any>>()

    fun setSections(sections: List<Section>) {
        rows.clear()
        for (section in sections) {
            rows.add(section to section)
            section.playlists.forEach { rows.add(section to it) }
            section.images.forEach { rows.add(section to it) }
        }
        // The whole list is rebuilt, so every row redraws.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int): Int {
        val (section, item) = rows[position]
        val type = when (item) {
            is Section -> HEADER
            is Playlist -> PLAYLIST
            else -> IMAGE
        }
        // Adding COMPACT keeps compact types apart: a compact section's header is 11, its playlist
        // 12 and its image 13.
        return if (section.compact) type + COMPACT else type
    }

    /**
     * Each row of a given type carries that type's item, which is what makes the unchecked cast to
     * MusicViewHolder<Any> hold. Image rows, 3 or 13, both get the big image holder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder<Any> = when (viewType) {
        // viewType > COMPACT is true only for 11, so the header holder learns whether its section
        // is compact.
        HEADER, HEADER + COMPACT -> MusicFakeAudioSectionHeaderHolder(parent, viewType > COMPACT)
        PLAYLIST -> PlaylistHolderFactory.create(parent).also { it.listRefer = PlayerRefer.CATALOG }
        PLAYLIST + COMPACT -> PlaylistHolderFactory.createCompact(parent).also { it.listRefer = PlayerRefer.CATALOG }
        else -> MusicSectionCustomImageBigHolder(parent)
    } as MusicViewHolder<Any>

    override fun onBindViewHolder(holder: MusicViewHolder<Any>, position: Int) = holder.onBind(rows[position].second)

    private companion object {
        // Kinds stay below COMPACT so adding it never collides with another kind.
        const val HEADER = 1
        const val PLAYLIST = 2
        const val IMAGE = 3
        const val COMPACT = 10
    }
}
