package com.vk.core.drawable

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/** Draws [drawable] filled with [color], keeping its shape; the drawable given is left untinted. */
class RecoloredDrawable(drawable: Drawable, color: Int) : DrawableWrapper(drawable.mutate()) {
    init {
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
