package com.vk.core.dialogs.alert

import android.content.Context
import android.support.v7.app.AlertDialog

object VkAlertDialog {
    /** The app's alert dialogs, in the context's theme. */
    class AlertDialogBuilder(context: Context) : AlertDialog.Builder(context)
}
