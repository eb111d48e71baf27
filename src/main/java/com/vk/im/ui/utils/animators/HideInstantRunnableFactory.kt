/*
 * Makes runnables that hide the helper's view at once and take it out of the layout; invoking the
 * factory as a function makes a fresh one.
 */
package com.vk.im.ui.utils.animators

internal class HideInstantRunnableFactory(private val helper: ViewAlphaAnimatorHelper): () -> Runnable {

    fun createHideInstantRunnable(): Runnable {
        return Runnable {
            helper.hideInstant(false)
        }
    }

    /**
     * Each call builds a new Runnable.
     */
    override fun invoke(): Runnable {
        return createHideInstantRunnable()
    }
}
