/*
 * Maps a tapped position to the adapter's action for its listener, ignoring NO_POSITION.
 */
package com.vk.j.a

import android.support.v7.widget.RecyclerView

class ClickDelegate(private val adapter: ActionAdapter) {
    fun onClick(position: Int) {
        if (position != RecyclerView.NO_POSITION) adapter.clickListener?.onActionClick(adapter.getAction(position))
    }
}
