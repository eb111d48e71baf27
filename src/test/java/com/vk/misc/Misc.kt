/*
 * Shared helpers for the Robolectric screen tests. They build the main screen, open the fragment
 * of the screen started next, and run the main looper. next only works after an activity has
 * started another one, and idleUntil mixes looper runs with real sleeps so that work on other
 * threads can post its results.
 */
package com.vk.misc

import android.os.Looper
import android.app.Activity
import com.dalsaza.lite.FragmentWrapperActivity
import com.dalsaza.lite.MainActivity
import com.vk.core.fragments.FragmentImpl
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared setup of the issue 10 and 11 tests: the main screen, the screen started next and the main looper. */
object Misc {
    /**
     * setup takes the activity through create, start and resume, so it is on screen when returned.
     */
    fun activity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the screen [from] started last, as the app's fragment host does, and gives its fragment. */
    @Suppress("UNCHECKED_CAST")
    fun <F : FragmentImpl> next(from: Activity): F {
        // Taking the next started intent removes it from the shadow's queue, so each call opens a
        // newer start.
        val intent = shadowOf(from).nextStartedActivity
        // The cast is unchecked; a wrong F only fails where the fragment is used.
        return Robolectric.buildActivity(FragmentWrapperActivity::class.java, intent).setup().get().getFragmentManagerImpl().getTopFragment() as F
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, 10 s at most. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            // The short real sleep lets background threads finish and post to the looper.
            Thread.sleep(5)
        }
        // done is checked once more, so a condition met right at the deadline still passes;
        // otherwise it throws IllegalStateException.
        check(done()) { "not done in 10 s" }
    }
}
