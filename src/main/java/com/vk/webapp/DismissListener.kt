/*
 * Stateless dialog button handler that closes the dialog, whichever button was pressed.
 */
package com.vk.webapp

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
