/*
 * Turns a list dialog click into a callback call: the clicked position indexes actionsToShow, so
 * the dialog's items must follow that list's order.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.DialogInterface

internal class DelegateDialogsClickListener(
        private val callback: ((Any) -> Unit)?,
        private val actionsToShow: List<Any>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        callback?.invoke(actionsToShow[which])
    }
}
