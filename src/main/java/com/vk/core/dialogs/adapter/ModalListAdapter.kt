package com.vk.core.dialogs.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** The rows of a modal list; a tap on a row hands its item to the click listener. */
class ModalListAdapter<T>(
        private val layout: Int,
        private val inflater: LayoutInflater,
        private val binder: ModalAdapter.Binder<T>?,
        private val listener: OnItemClickListener<T>?
) : RecyclerView.Adapter<ModalListAdapter.Holder>() {

    interface OnItemClickListener<T> {
        fun onItemClick(view: View, item: T, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<T> = emptyList()

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(inflater.inflate(layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        binder?.bind(holder.itemView, item, position)
        holder.itemView.setOnClickListener { listener?.onItemClick(it, item, position) }
    }
}
