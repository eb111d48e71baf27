/*
 * Robolectric tests of three drawables. They check that DrawableWrapper passes bounds and
 * visibility to its current child, passes the child's invalidation up only while that child is
 * wrapped, and lets go of it after setDrawable. They check that AnimatableLayerDrawable starts and
 * stops the animation in its first layer, and they pin the values of the cubic ease-out
 * interpolator.
 */
package com.vk.im.ui.drawables

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.vk.im.ui.utils.drawable.DrawableWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawablesTest {
    @Test
    fun wrapperForwardsBoundsAndRaisesChildInvalidation() {
        val first = ColorDrawable(1)
        val wrapper = DrawableWrapper(first)
        val invalidated = mutableListOf<Drawable>()
        // Records every drawable whose invalidation reaches the wrapper's callback.
        wrapper.callback = object : Drawable.Callback {
            override fun invalidateDrawable(who: Drawable) { invalidated += who }
            override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {}
            override fun unscheduleDrawable(who: Drawable, what: Runnable) {}
        }
        // Bounds set on the wrapper reach the child.
        wrapper.setBounds(0, 0, 10, 10)
        assertEquals(10, first.bounds.right)
        first.invalidateSelf()
        // The child's invalidateSelf reaches the callback with the wrapper, not the child, as the
        // drawable that changed.
        assertEquals(listOf<Drawable>(wrapper), invalidated)
        wrapper.setDrawable(ColorDrawable(2))
        // After the swap, the old child's invalidation no longer reaches the wrapper, so the count
        // stays at 1.
        first.invalidateSelf()
        assertEquals(1, invalidated.size)
        // setVisible returns true because visibility changed, and the current child is hidden with
        // it.
        assertTrue(wrapper.setVisible(false, false))
        assertFalse(wrapper.current.isVisible)
    }

    @Test
    fun layerDrawableAnimatesItsFirstLayer() {
        val animation = AnimationDrawable().apply { addFrame(ColorDrawable(1), 100); addFrame(ColorDrawable(2), 100) }
        val layers = AnimatableLayerDrawable(arrayOf(animation, ColorDrawable(3)))
        layers.start()
        assertTrue(animation.isRunning)
        layers.stop()
        assertFalse(layers.isRunning)
    }

    @Test
    fun easingEndsMatchAndHalfwayIsPastHalf() {
        val easing = CubicEaseOutInterpolator()
        // 0.875 equals 1 - (1 - 0.5)^3, the cubic ease-out curve; both ends map to themselves.
        assertEquals(listOf(0f, 0.875f, 1f), listOf(0f, 0.5f, 1f).map { easing.getInterpolation(it) })
    }
}
