/*
 * Turns a failed call into text for the user and shows it as a short toast; an API error's own
 * message is used when it is not empty.
 */
package com.vk.api.base

import android.content.Context
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiExecutionException

object ApiUtils {

    /** The server's error message, else a general one. */
    fun getErrorMessage(context: Context, e: VKApiExecutionException): CharSequence =
            e.message?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.error_action_failed)

    /** The message for any failed call: the server's for an API error, else a general one. */
    fun getErrorMessage(context: Context, e: Throwable): CharSequence =
            if (e is VKApiExecutionException) getErrorMessage(context, e) else context.getString(R.string.err_text)

    @JvmStatic
    fun showError(context: Context, e: Throwable) {
        // The message is chosen through the Throwable overload, so both API errors and other
        // failures can be passed here.
        Toast.makeText(context, getErrorMessage(context, e), Toast.LENGTH_SHORT).show()
    }
}
