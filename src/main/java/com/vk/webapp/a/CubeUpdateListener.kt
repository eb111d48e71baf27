/*
 * On each frame, copies the animator's float values cubeRotation and cubeJumpValue onto the loader
 * and invalidates it so the next draw uses them. The animator must define both names.
 */
package com.vk.webapp.a

import android.animation.ValueAnimator

/** Moves the loader's jumping cube to the animation's current rotation and height. */
class CubeUpdateListener(private val loader: VkAppsLoader) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        loader.cubeRotation = animation.getAnimatedValue("cubeRotation") as Float
        loader.jumpOffset = animation.getAnimatedValue("cubeJumpValue") as Float
        loader.invalidate()
    }
}
