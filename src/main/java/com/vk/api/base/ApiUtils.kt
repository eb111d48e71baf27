package com.vk.api.base

import android.content.Context
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiExecutionException

object ApiUtils {

    /** The server's error message, else a general one. */
    fun getErrorMessage(context: Context, e: VKApiExecutionException): CharSequence =
            e.message?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.error_action_failed)

    @JvmStatic
    fun showError(context: Context, e: VKApiExecutionException) {
        Toast.makeText(context, getErrorMessage(context, e), Toast.LENGTH_SHORT).show()
    }
}
