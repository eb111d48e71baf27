/*
 * Holder for a fixed spacer row inflated from a layout; it carries no data, so binding does
 * nothing.
 */
package com.vk.poll.adapters

import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder

internal class PollResultSpaceHolder(parent: ViewGroup) : RecyclerHolder<Unit>(
	R.layout.poll_result_space, parent) {

	override fun bind(model: Unit) {
	}
}
