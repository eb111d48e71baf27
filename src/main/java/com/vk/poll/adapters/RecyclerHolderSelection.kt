/*
 * Base for selectable rows: a tap on the row runs SelectItemAction, and changes to the checkbox go
 * to a CheckedChangeListener. The companion exposes the item and the checkbox to those helpers.
 */
package com.vk.poll.adapters

import android.view.ViewGroup
import android.widget.CompoundButton
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

/** A row that is checked while [property] holds its item; a tap selects it. */
abstract class RecyclerHolderSelection<T>(layoutRes: Int, parent: ViewGroup, property: KProperty<Any>) : RecyclerHolder<T>(layoutRes, parent) {
    /**
     * Casting to a mutable reference throws during construction if the reference given is
     * read-only.
     */
    @Suppress("UNCHECKED_CAST")
    val property = property as KMutableProperty0<Any?>
    /**
     * The layout must hold poll_background_check, or construction fails.
     */
    private val checkBox: CompoundButton = itemView.findViewById(R.id.poll_background_check)

    init {
        checkBox.setOnCheckedChangeListener(CheckedChangeListener(this))
        val select = SelectItemAction(this)
        itemView.setOnClickListener { select() }
    }

    fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    companion object {
        fun getItem(holder: RecyclerHolderSelection<*>): Any? = holder.item

        fun getCheckBox(holder: RecyclerHolderSelection<*>): CompoundButton = holder.checkBox
    }
}
