/*
 * Shows several adapters one after another as a single list. A position is mapped to a part and a
 * position within it by walking the parts' counts. View types are encoded as part index times 1000
 * plus the part's own type, so that creation goes back to the right part.
 */
package com.vk.music.ui.common

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/** Several adapters shown one after the other as one list; a change in a part redraws the list. */
open class MusicMergedAdapter(private val parts: List<RecyclerView.Adapter<*>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Ranges from a part are not shifted to merged positions, so every change redraws the
        // whole list instead.
        val changes = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        }
        parts.forEach { it.registerAdapterDataObserver(changes) }
    }

    /** The part index and the position in that part. */
    private fun locate(position: Int): Pair<Int, Int> {
        var local = position
        for ((index, part) in parts.withIndex()) {
            // Example: counts 1, 3, 0 and 2 put position 4 at part 3, position 0, since 1 and 3
            // rows are skipped and the empty part is passed over.
            if (local < part.itemCount) return index to local
            local -= part.itemCount
        }
        // Reached only when position is at or past the total count.
        throw IndexOutOfBoundsException("$position")
    }

    override fun getItemCount() = parts.sumOf { it.itemCount }

    override fun getItemViewType(position: Int): Int {
        val (index, local) = locate(position)
        // Part types must stay within 0 to 999: part 2's type 5 becomes 2005, which
        // onCreateViewHolder splits back into part 2 and type 5.
        return index * TYPES + parts[index].getItemViewType(local)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            parts[viewType / TYPES].onCreateViewHolder(parent, viewType % TYPES)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (index, local) = locate(position)
        (parts[index] as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, local)
    }

    private companion object {
        const val TYPES = 1000
    }
}
