/*
 * Builds a vertical, centred error row in code: a message over a retry button. Both views are
 * public, so callers can restyle them or put a click listener on the button.
 */
package com.vk.lists

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R

/** A list's error row: a message and a retry button. */
class DefaultListErrorView(context: Context) : LinearLayout(context) {
    val errorText = TextView(context).apply { setText(R.string.list_error) }
    val retryButton = Button(context).apply { setText(R.string.list_retry) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(errorText)
        addView(retryButton)
    }

    fun setErrorTextColor(color: Int) = errorText.setTextColor(color)

    /**
     * Colours only the button's text, not its background.
     */
    fun setErrorButtonColor(color: Int) = retryButton.setTextColor(color)
}
