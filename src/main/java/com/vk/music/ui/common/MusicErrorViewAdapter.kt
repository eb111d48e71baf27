package com.vk.music.ui.common

import android.util.SparseArray
import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * The error row of a music list, shown while [item] holds the error. [config] tells, by error code,
 * how an error is shown: its entries are adapters made only for their [isRetryEnabled] and
 * [getMessageRes] (0: the API's message).
 */
class MusicErrorViewAdapter(
        private val retryEnabled: Boolean = true,
        private val messageRes: Int = 0,
        config: SparseArray<MusicErrorViewAdapter> = SparseArray(),
        onRetry: () -> Unit = {}
) : MusicSingleRowAdapter<VKApiExecutionException>({ MusicErrorViewAdapter2(it, config, onRetry) }) {

    fun isRetryEnabled() = retryEnabled

    fun getMessageRes() = messageRes
}
