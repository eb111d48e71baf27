package com.vk.core.util

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat

object DrawableUtils {
    /** A tinted copy of [drawable]; the drawable itself is left as it is. */
    @JvmStatic
    fun tint(drawable: Drawable, tint: ColorStateList): Drawable =
            DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTintList(it, tint) }
}
