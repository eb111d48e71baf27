/*
 * Converts dp to pixels by screen density, rounding to nearest: 2.5 dp at density 3.0 gives 7.5,
 * so 8 px.
 */
package com.vk.extensions

import android.content.res.Resources

object ResourcesExt {
    /** Pixels for [dp] density-independent pixels on these resources' screen, rounded. */
    fun dpToPx(res: Resources, dp: Float): Int = Math.round(dp * res.displayMetrics.density)
}

fun Resources.dpToPx(dp: Float) = ResourcesExt.dpToPx(this, dp)
