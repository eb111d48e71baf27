package com.vk.misc

import android.os.Looper
import com.dalsaza.lite.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shared setup of the narratives, photos, polls, profile, search, video, calls and web-app tests. */
object Misc {
    /** A 2x2 red picture. */
    val PNG: ByteArray = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mP4z8DwH4QZYAwAR8oH+Rq28akAAAAASUVORK5CYII=")

    fun activity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, 10 s at most. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(5)
        }
        check(done()) { "not done in 10 s" }
    }
}
