/*
 * Tells a list's observers where items were inserted, removed or changed, either at one position
 * or as a range from positionStart.
 */
package com.vk.lists

/** A list's data that tells its observers which positions changed. */
interface DataSet<T> {
    fun notifyItemInserted(position: Int)
    fun notifyItemRemoved(position: Int)
    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int)
    fun notifyItemRangeChangedWithPayload(positionStart: Int, itemCount: Int)
    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int)
    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int)
}
