/*
 * Row 0 is the no-background choice and row n shows backgrounds[n - 1], so three backgrounds give
 * four rows. Every holder gets its own property reference, built from this adapter.
 */
package com.vk.poll.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.vk.dto.polls.PollBackground
import kotlin.reflect.KProperty

/** The poll editor's background choices: "none" (a null selection), then [backgrounds]. */
class PollBackgroundAdapter(private val backgrounds: List<PollBackground>) : RecyclerView.Adapter<RecyclerHolderSelection<*>>() {
    var selectionItem: Any? = null
        set(value) {
            // Only a changed value redraws, and then every row, so the old and new choices both
            // update.
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getItemCount() = backgrounds.size + 1

    /**
     * Type 0 is the no-background row, type 1 a background.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolderSelection<*> =
            if (viewType == 0) PollDefaultBackgroundViewHolder(parent, selection())
            else PollBackgroundViewHolder(parent, selection())

    @Suppress("UNCHECKED_CAST")
    private fun selection() = PollSelectionItemReference(this) as KProperty<Any>

    /** The holders override bind itself, so the item a selection reads is kept here. */
    override fun onBindViewHolder(holder: RecyclerHolderSelection<*>, position: Int) {
        if (holder is PollBackgroundViewHolder) {
            holder.item = backgrounds[position - 1]
            holder.bind(backgrounds[position - 1])
        } else {
            (holder as PollDefaultBackgroundViewHolder).bind(Unit)
        }
    }
}
