/*
 * Feeds a RecyclerView zero rows or one: assigning item notifies the list, and the count follows
 * whether item is null.
 */
package com.vk.music.ui.common

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/** A part of a list that is one row while [item] is set, in a holder made by [factory]. */
open class MusicSingleRowAdapter<T>(private val factory: (ViewGroup) -> MusicViewHolder<T>) : RecyclerView.Adapter<MusicViewHolder<T>>() {
    var item: T? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = if (item == null) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = factory(parent)

    /**
     * Position 0 is bound only while the count is 1, which happens only while item is set; the !!
     * relies on that.
     */
    override fun onBindViewHolder(holder: MusicViewHolder<T>, position: Int) = holder.onBind(item!!)
}
