/*
 * Shows the album held in state as picture cells, each with a checkbox, and forwards taps to
 * listener by position. Assigning state does not redraw anything; PhotoGalleryView.setData
 * notifies after setting it.
 */
package com.vk.photogallery

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import com.vk.core.util.Screen
import com.vk.imageloader.view.VKImageView

/** The gallery's cells: a picture with a box that selects it. */
class Adapter : RecyclerView.Adapter<Adapter.Cell>() {
    interface OnItemSelectionListener {
        fun onItemClick(view: View, pos: Int)
        fun onItemSelectionChanged(isSelected: Boolean, pos: Int)
    }

    var listener: OnItemSelectionListener? = null
    var state = GalleryState()

    /**
     * A frame with the picture 120dp tall across the cell and the checkbox over it.
     */
    class Cell(val image: VKImageView, val check: CheckBox) : RecyclerView.ViewHolder(FrameLayout(image.context).apply {
        addView(image, FrameLayout.LayoutParams.MATCH_PARENT, Screen.dp(120))
        addView(check)
    })

    override fun getItemCount() = state.getAlbum().getEntries().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Cell(VKImageView(parent.context), CheckBox(parent.context)).apply {
        // Positions are read when the cell is tapped, not when it is bound, so they follow later
        // moves.
        itemView.setOnClickListener { listener?.onItemClick(it, adapterPosition) }
        // The click has already toggled the box, so isChecked is the new state.
        check.setOnClickListener { listener?.onItemSelectionChanged(check.isChecked, adapterPosition) }
    }

    override fun onBindViewHolder(cell: Cell, pos: Int) {
        cell.image.load(state.getEntry(pos).uri.toString())
        cell.check.isChecked = state.isSelected(pos)
    }
}
