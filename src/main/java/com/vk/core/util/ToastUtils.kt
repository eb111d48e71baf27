package com.vk.core.util

import android.widget.Toast

object ToastUtils {
    /** Shows the string [resId] as a short toast over the app. */
    @JvmStatic
    fun showToast(resId: Int) {
        Toast.makeText(AppContextHolder.context, resId, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(resId: Int) = showToast(resId)
}
