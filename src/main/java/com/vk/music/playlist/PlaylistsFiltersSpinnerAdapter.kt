/*
 * Spinner adapter over a fixed list of playlist filters. The collapsed view and the dropdown view
 * each reuse a holder kept in the recycled view's tag, creating one when it is absent, and leave
 * inflating and binding to that holder's bindView with the filter at the position. There is only
 * one view type, and item ids come from each filter's id. Observer calls are ignored, so the
 * spinner is never told when the list changes.
 */
package com.vk.music.playlist

import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter
import android.widget.TextView
import com.dalsaza.lite.R

class PlaylistsFiltersSpinnerAdapter(private val filters: List<PlaylistsFiltersAdapter>) : SpinnerAdapter {

    fun getFilter(position: Int): PlaylistsFiltersAdapter {
        return filters[position]
    }

    /**
     * Reuses the drop holder stored as the recycled view's tag; a tag of another holder type fails
     * the cast.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var dropHolder: PlaylistsFiltersAdapter.DropItemHolder? = null
        if (convertView != null) {
            val tag = convertView.tag
            if (tag != null) {
                dropHolder = tag as PlaylistsFiltersAdapter.DropItemHolder
            }
        }
        if (dropHolder == null) {
            dropHolder = PlaylistsFiltersAdapter.DropItemHolder()
        }
        return dropHolder.bindView(
            parent?.context,
            convertView,
            position,
            getItemViewType(position),
            getFilter(position)
        )
    }

    /**
     * Observers are discarded, so nothing here signals data changes.
     */
    override fun registerDataSetObserver(observer: DataSetObserver) {}

    override fun unregisterDataSetObserver(observer: DataSetObserver) {}

    override fun getCount(): Int {
        return filters.size
    }

    override fun getItem(position: Int): Any? {
        return getFilter(position)
    }

    override fun getItemId(position: Int): Long {
        // Positions outside the list throw from the list lookup.
        return filters[position].id
    }

    /**
     * Ids are not promised to stay bound to the same item across changes.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var itemHolder: PlaylistsFiltersAdapter.ItemHolder? = null
        if (convertView != null) {
            val tag = convertView.tag
            if (tag != null) {
                itemHolder = tag as PlaylistsFiltersAdapter.ItemHolder
            }
        }
        if (itemHolder == null) {
            // no resource when there is only one filter to choose from
            itemHolder = PlaylistsFiltersAdapter.ItemHolder(if (filters.size <= 1) 0 else R.drawable.ic_dropdown_arrow)
        }
        // The result is cast to TextView, so the item holder's bindView has to return one.
        return itemHolder.bindView(
            parent?.context,
            convertView,
            position,
            getItemViewType(position),
            getFilter(position)
        ) as TextView
    }

    /**
     * Always view type 0, which matches the single type reported by getViewTypeCount.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun isEmpty(): Boolean {
        return filters.isEmpty()
    }

    companion object 
}
