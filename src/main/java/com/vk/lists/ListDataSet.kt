/*
 * Keeps the items in an ArrayList and reports each change to the registered observers. setItems
 * replaces everything and calls notifyChanged with no position. addItem and removeItem report just
 * the one index, which must be valid for the list, or the ArrayList throws.
 */
package com.vk.lists

/** The items of a list; each change is told to the registered observers. */
open class ListDataSet<T> : BaseListDataSet<T>() {
    val list = ArrayList<T>()

    fun size() = list.size

    fun getItemAt(position: Int) = list[position]

    fun setItems(items: List<T>) {
        list.clear()
        list.addAll(items)
        notifyChanged()
    }

    fun addItem(position: Int, item: T) {
        list.add(position, item)
        notifyItemInserted(position)
    }

    fun removeItem(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
    }

    fun indexOf(item: T) = ListsUtil.indexOfFirst(list, ListsUtil.createItemFilter(item))
}
