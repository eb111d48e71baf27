/*
 * Supplies ZhukovLayout with tiles. Every method has a default, so a subclass overrides only what
 * it needs, and an adapter with no overrides gives an empty grid.
 */
package com.vk.im.ui.views.image_zhukov

import android.view.ViewGroup

/** Gives a [ZhukovLayout] its tiles: how many, of which type, their holders and their sizes. */
abstract class ZhukovAdapter<VH : ZhukovViewHolder<*>> {
    open fun getItemCount() = 0

    open fun getItemViewType(position: Int) = 0

    /**
     * Delegates to createHolder and returns its typed holder as the untyped one the layout asks
     * for.
     */
    open fun onCreateViewHolder(parent: ViewGroup, type: Int): ZhukovViewHolder<*>? = createHolder(parent, type)

    /** Null for a type the adapter does not show. */
    open fun createHolder(parent: ViewGroup, type: Int): VH? = null

    open fun onBindViewHolder(holder: VH, position: Int) {}

    /** Tells a tile which edges of the grid it touches. */
    open fun onBindEdges(holder: VH, left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) {}

    /** Writes the tile's picture size into [size]; the layout keeps its proportions. */
    open fun getItemSize(position: Int, size: ZhukovItemSize) {}
}
