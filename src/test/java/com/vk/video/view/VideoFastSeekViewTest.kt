/*
 * Checks that VideoFastSeekView shows a tap seek's seconds as text, hides itself for Type.NONE,
 * and that Type declares exactly TAP, BUTTON, SEEK and NONE, in that order.
 */
package com.vk.video.view

import android.view.View
import com.vk.misc.Misc
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric lets the view be built without a device.
 */
@RunWith(RobolectricTestRunner::class)
class VideoFastSeekViewTest {
    @Test
    fun aSeekShowsItsSecondsAndNoneHides() {
        val view = VideoFastSeekView(Misc.activity(), null)
        view.show(Type.TAP, 10)
        assertEquals("+10 s", view.text.toString())
        // The seconds are the same as before, so only the type decides that the view hides.
        view.show(Type.NONE, 10)
        assertEquals(View.GONE, view.visibility)
        assertEquals(listOf("TAP", "BUTTON", "SEEK", "NONE"), Type.values().map { it.name })
    }
}
