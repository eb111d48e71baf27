/*
 * Handles a failed action in an Rx chain: it shows a generic error toast and logs the throwable. A
 * shared instance sits in the companion.
 */
package com.vk.newsfeed.holders

import com.dalsaza.lite.R
import com.vk.core.util.ToastUtils
import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

internal class ErrorToastConsumer : Consumer<Throwable> {
    companion object {
        val instance = ErrorToastConsumer()
    }

    override fun accept(e: Throwable) {
        ToastUtils.show(R.string.error_action_failed)
        L.error(e)
    }
}
