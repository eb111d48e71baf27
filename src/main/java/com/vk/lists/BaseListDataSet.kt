/*
 * Keeps a list of RecyclerView observers and sends item inserts, removals and changes to all of
 * them, so one data set can drive one or more adapters. To connect an adapter, wrap it with
 * createObserver and pass the result to registerObserver. The wrapper then forwards each event to
 * the adapter and adds an offset from a StartPositionProvider, so the set's rows can follow other
 * rows in the same list.
 */
package com.vk.lists

import android.support.v7.widget.RecyclerView

/**
 * Базовый класс для хранения данных и передачи в [RecyclerView]
 */
abstract class BaseListDataSet<T> : DataSet<T> {

    /**
     * Observers are notified in the order they were registered.
     */
    private val observers = ArrayList<RecyclerView.AdapterDataObserver>()

    fun notifyChanged() {
        // The loop bound is read once before the loop starts, so an observer added during a
        // callback does not get this event.
        for (i in 0 until observers.size) {
            observers[i].onChanged()
        }
    }

    fun notifyItemChanged(position: Int) {
        for (i in 0 until observers.size) {
            observers[i].onItemRangeChanged(position, 1)
        }
    }

    /**
     * The contains check rejects duplicates, so each observer gets every event only once.
     */
    fun registerObserver(observer: RecyclerView.AdapterDataObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    final override fun notifyItemInserted(position: Int) {
        for (i in 0 until observers.size) {
            observers[i].onItemRangeInserted(position, 1)
        }
    }

    final override fun notifyItemRemoved(position: Int) {
        for (i in 0 until observers.size) {
            observers[i].onItemRangeRemoved(position, 1)
        }
    }

    final override fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
        for (i in 0 until observers.size) {
            observers[i].onItemRangeChanged(positionStart, itemCount)
        }
    }

    /**
     * Uses the payload overload with the constant 1, so the adapter gets a non-null payload for
     * these rows.
     */
    final override fun notifyItemRangeChangedWithPayload(positionStart: Int, itemCount: Int) {
        for (i in 0 until observers.size) {
            observers[i].onItemRangeChanged(positionStart, itemCount, 1)
        }
    }

    final override fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        for (i in 0 until observers.size) {
            observers[i].onItemRangeInserted(positionStart, itemCount)
        }
    }

    final override fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        for (i in 0 until observers.size) {
            observers[i].onItemRangeRemoved(positionStart, itemCount)
        }
    }

    interface StartPositionProvider {
        fun getStartPosition(): Int
    }

    /**
     * Turns data-set positions into adapter positions by adding the provider's start position,
     * which is read again on every event. For example, with a start of 2, a removal at 3 becomes
     * adapter.notifyItemRangeRemoved(5, itemCount).
     */
    private class AdapterObserver(
            private val adapter: RecyclerView.Adapter<*>,
            private val startPositionProvider: StartPositionProvider
    ) : RecyclerView.AdapterDataObserver() {

        /**
         * A full change has no position, so no offset is applied and the whole adapter is
         * refreshed.
         */
        override fun onChanged() {
            adapter.notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            adapter.notifyItemRangeChanged(startPositionProvider.getStartPosition() + positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            adapter.notifyItemRangeChanged(startPositionProvider.getStartPosition() + positionStart, itemCount, payload)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            adapter.notifyItemRangeInserted(startPositionProvider.getStartPosition() + positionStart, itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            adapter.notifyItemRangeRemoved(startPositionProvider.getStartPosition() + positionStart, itemCount)
        }
    }

    companion object {
        /**
         * Возвращает наблюдателя за набором данных, который уведомит об изменениях [adapter]
         *
         * @param adapter            адаптер, который уведомляется об изменениях в этом наборе данных
         * @param startPositionProvider источник значения, на которое смещается позиция записи
         */
        @JvmOverloads
        fun createObserver(adapter: RecyclerView.Adapter<*>, startPositionProvider: StartPositionProvider = object : StartPositionProvider {
            // The default offset of 0 leaves positions unchanged, and @JvmOverloads also gives
            // Java callers a one-argument version.
            override fun getStartPosition() = 0
        }): RecyclerView.AdapterDataObserver {
            return AdapterObserver(adapter, startPositionProvider)
        }
    }
}
