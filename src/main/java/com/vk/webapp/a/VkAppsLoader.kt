/*
 * Draws a loading indicator of four rounded squares: three stay fixed while the top-right one
 * jumps and spins. Two 500 ms animators, one rising and one falling, play in turn in an
 * AnimatorSet that restarts itself until stop() cancels it. Frames go to CubeUpdateListener, and
 * onDraw reads cubeRotation and jumpOffset. The view always measures to a fixed size.
 */
package com.vk.webapp.a

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.support.v4.view.animation.PathInterpolatorCompat
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.animation.Interpolator
import com.vk.core.util.Screen
import com.dalsaza.lite.R

class VkAppsLoader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Converted from dp once; the view is 54 dp wide and 40 + 54 = 94 dp tall, which leaves room
     * for a jump of cubeSize.
     */
    companion object {
        private val cubeSize = Screen.dp(40).toFloat()
        private val loaderWidth = Screen.dp(54)
        private val loaderHeight =  cubeSize + loaderWidth
        private val cornerRadius = Screen.dp(4).toFloat()
        private val cellSize = Screen.dp(18).toFloat()
        private val margin = Screen.dp(6).toFloat()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.background_app_placeholder)
    }

    private val cubeRect = RectF(0f, 0f, cellSize, cellSize)

    /**
     * Angle of the moving cube in degrees; starts at 45, the first value of rotationHolder.
     */
    internal var cubeRotation: Float = 45f
    private fun drawCube(canvas: Canvas) {
        canvas.drawRoundRect(cubeRect, cornerRadius, cornerRadius, paint)
    }

    private fun getInterpolator(): Interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f)

    /**
     * Subtracted from the moving cube's y in onDraw; the jump holders range from 0 to cubeSize.
     */
    internal var jumpOffset: Float = 0f

    private val updateListener = CubeUpdateListener(this)
    /**
     * Both animators share this holder, so the cube turns 270 degrees on the way up and another
     * 270 on the way down.
     */
    private val rotationHolder = PropertyValuesHolder.ofFloat("cubeRotation", 45f, 315f)
    private val jumpUpHolder = PropertyValuesHolder.ofFloat("cubeJumpValue", 0f, cubeSize)
    private val jumpDownHolder = PropertyValuesHolder.ofFloat("cubeJumpValue", cubeSize, 0f)

    private val forwardAnimator : ValueAnimator = ValueAnimator.ofPropertyValuesHolder(rotationHolder, jumpUpHolder).apply {
        configureAnimator(this)
    }

    private val backwardAnimator : ValueAnimator = ValueAnimator.ofPropertyValuesHolder(rotationHolder, jumpDownHolder).apply {
        configureAnimator(this)
    }

    private fun configureAnimator(animator: ValueAnimator) {
        animator.duration = 500
        animator.interpolator = getInterpolator()
        animator.addUpdateListener(updateListener)
    }

    private val animatorSet: AnimatorSet = AnimatorSet().apply {
        playSequentially(forwardAnimator, backwardAnimator)
        // Loops the jump until the set is cancelled
        addListener(object : AnimatorListenerAdapter() {
            private var cancelled = false

            // Reset here so that start() after stop() loops again.
            override fun onAnimationStart(animation: Animator) {
                cancelled = false
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: android.animation.Animator) {
                // Cancelling also ends the set, so this flag blocks the restart that would
                // otherwise follow stop().
                if (!cancelled) {
                    animation.start()
                }
            }
        })

    }

    fun start() {
        animatorSet.start()
    }

    fun stop() {
        animatorSet.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.run {
            // Inside apply the receiver is the count returned by save(), so restoreToCount(this)
            // undoes only this block's translate; drawing still goes to the canvas.
            save().apply {
                translate(margin, height - 2 * (cellSize + margin))
                drawCube(this@run)
                restoreToCount(this)
            }

            save().apply {
                translate(margin, height - cellSize - margin)
                drawCube(this@run)
                restoreToCount(this)
            }

            save().apply {
                translate(width - cellSize - margin, height - cellSize - margin)
                drawCube(this@run)
                restoreToCount(this)
            }

            save().apply {
                // At rest y is 94 − 48 = 46 dp, and x is 54 − 24 = 30 dp; at the peak jumpOffset
                // is 40 dp, so y drops to 6 dp, the same as the side margin.
                translate(width - cellSize - margin, height - 2 * (cellSize + margin) - jumpOffset)
                // Pivots on the centre of the 18 dp cell, so the cube spins in place.
                rotate(cubeRotation, cubeRect.width() / 2f, cubeRect.height() / 2f)
                drawCube(this@run)
                restoreToCount(this)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's specs and forces exactly 54 × 94 dp, in pixels.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                        loaderWidth,
                        MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                        loaderHeight.toInt(),
                        MeasureSpec.EXACTLY
                )
        )
    }
}
