/*
 * Shows one Action as a TextView row, with its icon drawn at the start and its label after it. A
 * tap reports the holder's adapter position to clickListener.
 */
package com.vk.j.a

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

/** A row of an action list: the action's icon and label; a tap goes to [clickListener]. */
class ActionVh(private val view: TextView) : RecyclerView.ViewHolder(view) {
    var clickListener: ClickDelegate? = null

    init {
        // adapterPosition can be NO_POSITION while the list is laid out again; ClickDelegate drops
        // that case.
        view.setOnClickListener { clickListener?.onClick(adapterPosition) }
    }

    fun bind(action: Action) {
        view.text = action.label
        view.setCompoundDrawablesWithIntrinsicBounds(action.icon, null, null, null)
    }

    object Factory {
        /**
         * The row is inflated unattached so the RecyclerView adds it itself; the style's layout
         * root must be a TextView, or the cast throws.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup, style: ActionStyle) =
                ActionVh(inflater.inflate(style.layoutId, parent, false) as TextView)
    }

    companion object {
        val factory = Factory
    }
}
