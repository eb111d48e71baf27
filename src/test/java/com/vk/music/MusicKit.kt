/*
 * Test helpers that open screens the way the app does under Robolectric: main sets up the main
 * screen, next builds the wrapper screen from the intent an activity started last, and open chains
 * the two around a navigator. until polls a condition while running main-thread work. row lays a
 * list out so it has holders, and dialog, texts and find read what is on screen. All state lives
 * in Robolectric's shadows, so next and dialog depend on what earlier calls started or showed.
 */
package com.vk.music

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.FragmentWrapperActivity
import com.dalsaza.lite.MainActivity
import com.vk.dto.music.Playlist
import com.vk.navigation.Navigator
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared setup of the music tests: screens opened as the app opens them, rows laid out, waiting for the server. */
object MusicKit {
    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the screen that [from] started last, as the system would. */
    fun next(from: Activity): FragmentWrapperActivity =
            Robolectric.buildActivity(FragmentWrapperActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

    /**
     * next must run after start, since it reads the intent that start recorded on the main screen.
     */
    fun open(navigator: Navigator) = main().let { navigator.start(it); next(it) }

    fun until(condition: () -> Boolean) {
        // The ten-second limit counts from the call; check throws IllegalStateException once it
        // passes, so a condition that never holds fails the test.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "not reached in 10 s" }
            // Running queued main-looper tasks lets posted callbacks take effect between checks,
            // and the short sleep gives other threads time to progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Lays [list] out and gives the row at [position]. */
    fun row(list: RecyclerView, position: Int): View {
        // Exact 480 by 4000 pixel specs give the list room to bind its first rows; a position that
        // gets no holder makes the !! throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts shown under [view], depth first. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    fun playlist(id: Int, ownerId: Int) = Playlist().apply { this.id = id; this.ownerId = ownerId; title = "P$id" }
}
