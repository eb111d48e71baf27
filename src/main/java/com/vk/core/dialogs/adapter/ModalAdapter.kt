package com.vk.core.dialogs.adapter

import android.view.LayoutInflater
import android.view.View

object ModalAdapter {
    /** Shows an item in its row view. */
    interface Binder<T> {
        fun bind(view: View, item: T, position: Int)
    }

    /** Builds a [ModalListAdapter]: each row is inflated from one layout and filled by the binder. */
    class ModalAdapterBuilder<T> {
        private var layout = 0
        private var inflater: LayoutInflater? = null
        private var binder: Binder<T>? = null
        private var listener: ModalListAdapter.OnItemClickListener<T>? = null

        fun setLayout(layout: Int, inflater: LayoutInflater) = apply {
            this.layout = layout
            this.inflater = inflater
        }

        fun setBinder(binder: Binder<T>) = apply { this.binder = binder }

        fun setClickListener(listener: ModalListAdapter.OnItemClickListener<T>) = apply { this.listener = listener }

        fun build() = ModalListAdapter(layout, inflater!!, binder, listener)
    }
}
