/*
 * Tests the strip of recommended running broadcasts on the live screen. It covers loading the
 * strip from the TestServer, rendering each entry, marking the one being watched, switching
 * broadcasts on tap, and showing the error and progress states. Every lookup goes through list,
 * which lays out the RecyclerView again so that holders exist for the requested positions. loaded
 * waits until both of the strip's entries and the screen's own items have arrived.
 */
package com.dalsaza.lite.live.views.recommended.a

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.live.LiveScreen
import com.dalsaza.lite.live.reversedCalls
import com.dalsaza.lite.live.views.recommended.RecommendedRecyclerAdapter
import com.vk.api.sdk.VKApiManager
import com.vk.api.server.TestServer
import com.vk.music.MusicKit.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RecommendedTest {
    @get:Rule
    val server = TestServer()

    /**
     * Measured and laid out on every call, because findViewHolderForAdapterPosition only returns
     * holders that the last layout created.
     */
    private fun list(screen: LiveScreen) = screen.view.findViewById<RecyclerView>(R.id.live_recommended_list).apply {
        measure(0, 0)
        layout(0, 0, 2000, 300)
    }

    /**
     * Throws if the position still has no holder after layout.
     */
    private fun element(screen: LiveScreen, position: Int) = list(screen).findViewHolderForAdapterPosition(position)!!.itemView as RecommendedElement

    private fun loaded(): LiveScreen = LiveScreen(-1, 1).also { s ->
        until { list(s).adapter!!.itemCount == 2 && s.items.isNotEmpty() }
    }

    @Test
    fun stripLoadsRunningBroadcastsAndRendersEach() {
        val screen = loaded()
        val adapter = list(screen).adapter as RecommendedRecyclerAdapter
        assertEquals(listOf("-1_1", "2_2"), adapter.owners.map { it.id })
        // After a successful load, both the progress view and the error view are gone.
        assertEquals(View.GONE, screen.view.findViewById<View>(R.id.live_recommended_progress).visibility)
        assertEquals(View.GONE, screen.view.findViewById<View>(R.id.live_recommended_error).visibility)
        assertEquals(1L, adapter.getItemId(1))
        assertEquals("Evening stream", element(screen, 1).findViewById<TextView>(R.id.live_recommended_title).text)
        assertEquals("Maria Ivanova", element(screen, 1).findViewById<TextView>(R.id.live_recommended_owner).text)
    }

    @Test
    fun stripMarksTheWatchedBroadcastWhenItsListArrivesLast() {
        lateinit var screen: LiveScreen
        // The screen is created inside reversedCalls. The watched broadcast -1_1 at position 0 is
        // still expected to be marked when the strip's list comes after the screen's own data.
        reversedCalls { screen = LiveScreen(-1, 1) }
        until { list(screen).adapter!!.itemCount == 2 && screen.view.findViewById<TextView>(R.id.live_title).text.isNotEmpty() }
        assertTrue(element(screen, 0).isSelected && !element(screen, 1).isSelected)
    }

    @Test
    fun unreachableServerShowsTheStripsError() {
        // Points the API base URL at an address that cannot be reached, so the strip's request
        // fails.
        System.setProperty(VKApiManager.BASE_URL_PROPERTY, "http://localhost:1/method/")
        val screen = LiveScreen(-1, 1)
        until { screen.view.findViewById<View>(R.id.live_recommended_error).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.view.findViewById<View>(R.id.live_recommended_progress).visibility)
    }

    @Test
    fun choosingABroadcastSwitchesToItAndMarksItCloseHidesTheStrip() {
        val screen = loaded()
        // Tapping the second entry loads that broadcast; the title joins the video title and the
        // owner name with a middle dot.
        element(screen, 1).performClick()
        val title = screen.view.findViewById<TextView>(R.id.live_title)
        until { title.text == "Evening stream · Maria Ivanova" }
        assertTrue(element(screen, 1).isSelected && !element(screen, 0).isSelected)
        // Close hides the whole strip container, not only the list.
        screen.view.findViewById<View>(R.id.live_recommended_close).performClick()
        assertEquals(View.GONE, screen.view.findViewById<View>(R.id.live_recommended).visibility)
    }

    @Test
    fun loadedPreviewShowsAfterRefresh() {
        val element = element(loaded(), 0)
        // The preview stays INVISIBLE, keeping its space, until the image load reports success.
        assertEquals(View.INVISIBLE, element.findViewById<View>(R.id.live_recommended_preview).visibility)
        // `RecommendedElement$1` is called directly with a 10x10 success. The visibility change
        // lands only after the main looper idles.
        `RecommendedElement$1`(element).onSuccess(10, 10)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, element.findViewById<View>(R.id.live_recommended_preview).visibility)
    }
}
