/*
 * Wraps a RecyclerView adapter as one profile info row: the holder builds its list view with the
 * item's factory, stretches it to full width, and attaches the item's adapter on bind.
 */
package com.vk.profile.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder
import me.grishka.appkit.views.UsableRecyclerView

class HorizontalRecyclerItem(
    override val type: Int,
    val adapter: RecyclerView.Adapter<*>,
    val viewFactoryMethod: (Context) -> UsableRecyclerView
) : BaseInfoItem() {

    override fun createViewHolder(parent: ViewGroup): HorizontalHolder {
        return HorizontalHolder(parent)
    }

    /**
     * Inner, so the factory of the enclosing item builds the view that the next line reads back
     * from itemView.
     */
    inner class HorizontalHolder(group: ViewGroup) : RecyclerHolder<HorizontalRecyclerItem>(viewFactoryMethod.invoke(group.context), group) {
        private val recyclerView: UsableRecyclerView = itemView as UsableRecyclerView

        init {
            // The row spans the full width and its height fits its content.
            recyclerView.setLayoutParams(RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT))
        }

        override fun onBind(item: HorizontalRecyclerItem) {
            // The adapter is set only when it differs, so rebinding a row that already shows this
            // adapter leaves the list as it is.
            if (item.adapter != recyclerView.getAdapter()) {
                recyclerView.setAdapter(item.adapter)
            }
        }
    }
}
