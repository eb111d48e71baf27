/*
 * A long-click listener that reports every long click as consumed and does nothing else.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_pinned_msg

import android.view.View

internal object ConsumingLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean = true
}
