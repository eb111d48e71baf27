/*
 * Each instance serves twice: as a list's error row, and as a per-code setting inside another
 * instance's config, where the holder reads only isRetryEnabled and getMessageRes.
 */
package com.vk.music.ui.common

import android.util.SparseArray
import com.vk.api.sdk.exceptions.VKApiExecutionException

/** A music list's error row, shown while [item] is set; [config] entries by error code give only their retry and message (0: the API's). */
class MusicErrorViewAdapter(
        private val retryEnabled: Boolean = true,
        private val messageRes: Int = 0,
        config: SparseArray<MusicErrorViewAdapter> = SparseArray(),
        onRetry: () -> Unit = {}
) : MusicSingleRowAdapter<VKApiExecutionException>({ MusicErrorViewHolder(it, config, onRetry) }) {

    fun isRetryEnabled() = retryEnabled

    fun getMessageRes() = messageRes
}
