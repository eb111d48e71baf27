/*
 * Writes the holder's item into its bound property when its button becomes checked; unchecking
 * changes nothing.
 */
package com.vk.poll.adapters

import android.widget.CompoundButton

internal class CheckedChangeListener(private val holder: RecyclerHolderSelection<*>) : CompoundButton.OnCheckedChangeListener {
	override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
		if (isChecked) holder.property.set(RecyclerHolderSelection.getItem(holder))
	}
}
