package com.vk.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vk.core.util.Screen
import com.vk.imageloader.view.VKImageView

/** A row of small round photos, each over the one before it by the overlap offset. */
class PhotoStripView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var gap = 0
    private var overlapOffset = 1f
    private val size = Screen.dp(24)

    /** The space between photos. */
    fun setPadding(px: Int) {
        gap = px
    }

    /** How far each photo moves on from the one before it, as a share of a photo's width. */
    fun setOverlapOffset(offset: Float) {
        overlapOffset = offset
    }

    /** Shows [count] photo places. */
    fun setCount(count: Int) {
        removeAllViews()
        for (i in 0 until count) {
            addView(VKImageView(context).apply { setBackgroundColor(0xFFB0BEC5.toInt()) },
                    LayoutParams(size, size).apply { marginStart = i * (Math.round(size * overlapOffset) + gap) })
        }
    }

    /** Loads the first [count] of [urls] into the photo places. */
    fun setImages(urls: List<String>, count: Int) {
        for (i in 0 until Math.min(count, childCount)) (getChildAt(i) as VKImageView).load(urls[i])
    }

    fun clear() {
        for (i in 0 until childCount) (getChildAt(i) as VKImageView).clear()
    }
}
