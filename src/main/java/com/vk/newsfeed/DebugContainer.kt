/*
 * Draws its children first and then, when drawOverlay is set, fills the whole canvas with one of
 * two tints chosen by the even flag, so the tint lies over the row. The setters don't invalidate,
 * so a change shows on the next draw. isEnabled reads the default shared preferences on every
 * call.
 */
package com.vk.newsfeed

import android.content.Context
import android.graphics.Canvas
import android.preference.PreferenceManager
import android.widget.FrameLayout
import com.vk.core.util.AppContextHolder

/** Wraps a feed row in the feed's debug mode and tints it over, in turns, so that rows tell apart. */
class DebugContainer(context: Context) : FrameLayout(context) {
    private var drawOverlay = false
    private var even = false

    fun setDrawOverlay(draw: Boolean) {
        drawOverlay = draw
    }

    fun setEven(even: Boolean) {
        this.even = even
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (drawOverlay) canvas.drawColor(if (even) 0x2000C853 else 0x20FF1744)
    }

    companion object {
        const val PREF_DEBUG = "feed_debug_overlay"

        /** The debug mode is a developer setting, off unless turned on. */
        fun isEnabled() = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getBoolean(PREF_DEBUG, false)
    }
}
