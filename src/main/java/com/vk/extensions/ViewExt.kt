/*
 * Helpers for finding child views, toggling visibility and handling clicks. Java callers use the
 * ViewExt object's @JvmStatic wrappers, and Kotlin callers use the extensions. Every finder ends
 * in findViewById; findView goes through requireView, so a missing id throws IllegalStateException
 * instead of returning null. Click throttling keeps one process-wide timestamp in ViewExt.
 */
package com.vk.extensions

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

object ViewExt {
    /** Taps closer together than this count as one. */
    private const val CLICK_INTERVAL_MS = 400L
    /**
     * Shared by every view and caller, so a tap that passes on one button throttles taps on all
     * other buttons for the interval.
     */
    private var lastClickTime = 0L

    /** The view [id] under [view], given [onClick] as its click listener when that is not null. */
    @JvmStatic
    fun find(view: View, id: Int, onClick: View.OnClickListener?): View = view.findView(id, onClick)

    @JvmStatic
    fun <T : View> findViewOrNull(view: View, id: Int): T? = view.findViewById(id)

    @JvmStatic
    fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

    /** Click throttle: true when the last click that passed was under [CLICK_INTERVAL_MS] ago. */
    @JvmStatic
    fun shouldSkipClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A skipped tap leaves the timestamp alone, so the window counts from the last tap that
        // passed: a tap passes at 0 ms, is skipped at 300 ms, and passes at 450 ms because 450 is
        // measured from 0.
        if (now - lastClickTime < CLICK_INTERVAL_MS) return true
        lastClickTime = now
        return false
    }
}

/** The view [id] under this one, given [listener] as its click listener when that is not null. */
fun <T : View> View.findView(id: Int, listener: View.OnClickListener? = null): T =
    requireView<T>(id).also { if (listener != null) it.setOnClickListener(listener) }

/** The view [id] under this one, or null; [init] runs on it when it is found. */
fun <T : View> View.findViewOrNull(id: Int, init: (T.() -> Unit)? = null): T? =
    findViewById<T>(id)?.also { if (init != null) it.init() }

fun <T : View> View.requireView(id: Int): T =
    findViewById(id) ?: throw IllegalStateException("No view with id $id in $this")

/** Shown (VISIBLE) or not (GONE). */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // Hiding uses GONE, so the view gives up its space; the getter also reads INVISIBLE as not
        // visible.
        visibility = if (value) View.VISIBLE else View.GONE
    }

/** Accessibility services read this view after the view [id]. */
fun View.setDependentId(id: Int) {
    accessibilityTraversalAfter = id
}

/** On a click, calls [action] with where the press went down, as fractions of the view's width and height. */
fun View.onClick(action: (Float, Float) -> Unit) {
    val down = FloatArray(2)
    setOnTouchListener { v, e ->
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            down[0] = e.x / v.width
            down[1] = e.y / v.height
        }
        // Returning false leaves the event to the view, so the click still fires after the down
        // point is recorded.
        false
    }
    // Reads the last recorded down point, which is 0, 0 before any press; a click not made by
    // touch, such as performClick, gets the stale values.
    setOnClickListener { action(down[0], down[1]) }
}
