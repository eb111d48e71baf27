package com.vk.core.util

import android.content.Context
import android.content.res.Resources

object Screen {
    /** Pixels for [dp] density-independent pixels, rounded. */
    @JvmStatic
    fun dp(dp: Int): Int = dp(dp.toFloat())

    @JvmStatic
    fun dp(dp: Float): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

    /** A tablet is a screen at least 600dp wide on its shorter side. */
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
