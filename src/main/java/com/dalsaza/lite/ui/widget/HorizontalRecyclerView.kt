/*
 * A UsableRecyclerView laid out horizontally that sizes each child as it attaches. A child whose
 * holder implements HorizontalItemListener is given two fifths of the list's current width.
 */
package com.dalsaza.lite.ui.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import me.grishka.appkit.views.UsableRecyclerView

/** A horizontal row of cards, each two fifths of the row wide. */
class HorizontalRecyclerView(context: Context) : UsableRecyclerView(context) {
    interface HorizontalItemListener {
        fun setWidth(w: Int)
    }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    /**
     * Integer arithmetic: a 1000px list gives 400px, and a list not yet measured gives 0.
     */
    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        (getChildViewHolder(child) as? HorizontalItemListener)?.setWidth(width * 2 / 5)
    }
}
