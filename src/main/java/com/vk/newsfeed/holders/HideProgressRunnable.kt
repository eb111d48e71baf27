/*
 * Each run dismisses the given progress dialog through ViewUtils.dismissSafely, then shows a
 * "done" toast.
 */
package com.vk.newsfeed.holders

import com.dalsaza.lite.R
import com.vk.core.dialogs.VKProgressDialog
import com.vk.core.util.ToastUtils
import com.dalsaza.lite.ViewUtils

internal class HideProgressRunnable(private val dialog: VKProgressDialog) : Runnable {
    override fun run() {
        ViewUtils.dismissSafely(dialog)
        ToastUtils.show(R.string.progress_done)
    }
}
