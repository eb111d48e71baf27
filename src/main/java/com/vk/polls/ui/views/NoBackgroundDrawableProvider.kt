/*
 * Supplies, on each call, the poll_view_no_background_selector drawable loaded through
 * ContextCompat with the context given at construction.
 */
package com.vk.polls.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.vk.polls.R

internal class NoBackgroundDrawableProvider(private val context: Context) : () -> Drawable? {
    override operator fun invoke(): Drawable? {
        return ContextCompat.getDrawable(context, R.drawable.poll_view_no_background_selector)
    }
}
