/*
 * Dialog button handler that hands an optional JSON command to the fragment's command handler,
 * then cancels the dialog.
 */
package com.vk.webapp

import android.content.DialogInterface
import com.dalsaza.lite.VKAlertDialog
import org.json.JSONObject

class JsonCommandClickListener(private val json: JSONObject?, private val fragment: VkUiFragment, private val dialog: VKAlertDialog.Builder) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // A null json skips the handler, but the dialog is still cancelled.
        json?.run {
            fragment.getCommandHandler().handle(json)
        }
        dialogInterface.cancel()
    }
}
