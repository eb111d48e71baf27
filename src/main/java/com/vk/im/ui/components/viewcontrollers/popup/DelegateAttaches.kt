/*
 * While deleteVideoDialog is set, further requests are ignored, so at most one confirmation shows.
 * dismissAll only dismisses the dialog; ClearDeleteVideoDialogAction is handed over as the dismiss
 * callback.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.app.Dialog
import android.content.Context
import com.vk.im.ui.R

/** The confirmation before a video attachment is deleted. */
class DelegateAttaches(private val context: Context) {
    var deleteVideoDialog: Dialog? = null

    fun showDeleteVideoConfirm(onConfirm: () -> Unit) {
        if (deleteVideoDialog != null) return
        val dialog = PopupUtils.createConfirmDialog(context, context.getString(R.string.vkim_popup_delete_video),
                context.getString(R.string.vkim_popup_delete), onConfirm, null, ClearDeleteVideoDialogAction(this))
        dialog.show()
        deleteVideoDialog = dialog
    }

    fun dismissAll() {
        deleteVideoDialog?.dismiss()
    }
}
