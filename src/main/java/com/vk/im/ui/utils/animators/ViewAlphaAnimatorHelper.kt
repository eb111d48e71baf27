/*
 * Hides a view by cancelling its animation, zeroing its alpha and changing its visibility.
 */
package com.vk.im.ui.utils.animators

import android.view.View

/** Hides [view] at once, now or after a delay. */
class ViewAlphaAnimatorHelper(private val view: View) {

    /** Stops a running fade and hides the view, keeping its place in the layout when [keepSpace]. */
    fun hideInstant(keepSpace: Boolean) {
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = if (keepSpace) View.INVISIBLE else View.GONE
    }

    /**
     * After delayMs, hides the view without keeping its space (GONE), through a fresh runnable
     * from the factory.
     */
    fun hideInstantDelayed(delayMs: Long) {
        view.postDelayed(HideInstantRunnableFactory(this)(), delayMs)
    }
}
