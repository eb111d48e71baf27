/*
 * Binds a VKApiExecutionException to the error row: the message and the retry button's visibility
 * come from the config entry for its code, if there is one. A retry tap calls the handler given at
 * construction, whatever error is shown.
 */
package com.vk.music.ui.common

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.extensions.SparseArrayExt
import com.dalsaza.lite.R

/**
 * errorCodesConfig is keyed by API error code; codes with no entry get the generic API message and
 * a visible retry button.
 */
internal class MusicErrorViewHolder(parent: ViewGroup, private val errorCodesConfig: SparseArray<MusicErrorViewAdapter>, private val onRetryClickListener: () -> Unit) : MusicViewHolder<VKApiExecutionException>(R.layout.music_list_error, parent) {

    private val messageView = itemView.findViewById<TextView>(R.id.message)
    private val retryButton = itemView.findViewById<View>(R.id.retryBtn)

    init {
        // Set once; the same handler serves every error this holder shows.
        retryButton.setOnClickListener { onRetryClickListener() }
    }

    override fun bind(item: VKApiExecutionException) {
        bindError(item)
    }

    protected fun bindError(error: VKApiExecutionException) {
        // Example: an entry with retry off and message 0 hides retry but keeps the API's text; a
        // code with no entry shows retry and the API's text.
        val adapter = SparseArrayExt.getOrNull(errorCodesConfig, error.code)
        // Retry is hidden only when a config exists for the code and disables retry.
        retryButton.visibility = if (adapter != null && !adapter.isRetryEnabled()) View.GONE else View.VISIBLE
        // A message resource of 0 means none is configured, so the text falls back to ApiUtils.
        if (adapter != null && adapter.getMessageRes() != 0) {
            messageView.setText(adapter.getMessageRes())
        } else {
            messageView.text = ApiUtils.getErrorMessage(messageView.context, error)
        }
    }

}
