package com.vk.core.extensions

import android.app.Dialog

object DIalogExt {
    @JvmStatic
    fun isShowing(dialog: Dialog?): Boolean = dialog?.isShowing == true
}
