/*
 * Draws a bar from the left edge across the shown share of the width. Call prepareAnimation before
 * createAnimator so the animation starts from what is drawn: from 0.2 to 0.6 on a 300px view, the
 * bar grows from 60 to 180px.
 */
package com.vk.polls.ui.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.transition.Transition
import android.view.View

/** A poll answer's bar, as wide as its share of the votes; it grows to a new share in an animation. */
class PollOptionView(context: Context) : View(context) {
    var fraction = 0f
    private var shown = 0f
    private var from = 0f
    private val paint = Paint().apply { color = 0x3300A6CF }

    fun prepareAnimation() {
        from = shown
    }

    fun createAnimator(transition: Transition): Animator = ValueAnimator.ofFloat(from, fraction).apply {
        // A transition with no duration set reports -1, which becomes 0.
        duration = transition.duration.coerceAtLeast(0)
        addUpdateListener {
            shown = it.animatedValue as Float
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) = canvas.drawRect(0f, 0f, width * shown, height.toFloat(), paint)
}
