/*
 * Drives the live broadcast screen under Robolectric against an in-process TestServer. Each test
 * seeds the server's LiveSection with broadcasts, events or viewers, opens a LiveScreen, and polls
 * with until for the views to catch up before asserting. Server state is changed mid-test to move
 * the screen between its waiting, error and playing states. Main-looper time or an RxJava
 * TestScheduler is advanced wherever the screen waits on a timer.
 */
package com.dalsaza.lite.live.views.live

import android.graphics.Matrix
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.live.LiveScreen
import com.dalsaza.lite.live.LiveScreen.Companion.newLive
import com.dalsaza.lite.live.views.gifts.a.GiftScaler
import com.dalsaza.lite.live.views.stat.StatAdapter
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.server.LiveSection
import com.vk.api.server.TestServer
import com.vk.music.MusicKit.until
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LiveViewTest {
    @get:Rule
    val server = TestServer()
    /**
     * A getter, so every use goes through server.api at the moment of the call.
     */
    private val live get() = server.api.section<LiveSection>()

    @Test
    fun giftOfAnActionShowsScaledToFit() {
        val id = newLive(server, -1)
        // An action event carrying a target and an image is what makes the gift view appear.
        live.addEvent("-1_$id", "action", 2).put("target_id", 3).put("image", "https://example.com/gift.png")
        val screen = LiveScreen(-1, id)
        until { screen.view.gift.visibility == View.VISIBLE }
        assertTrue(screen.view.gift.hierarchy.actualImageScaleType is GiftScaler)
        // GiftScaler is called directly with a 200x100 box, a 100x100 image and focus at 0,0. The
        // image is expected to scale by 0.8 to 80x80 and to be centred, since (200-80)/2 = 60 and
        // (100-80)/2 = 10.
        val values = FloatArray(9).also { GiftScaler(screen.view.gift).getTransform(Matrix(), Rect(0, 0, 200, 100), 100, 100, 0f, 0f).getValues(it) }
        assertEquals(listOf(0.8f, 60f, 10f), listOf(values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]))
    }

    @Test
    fun upcomingBroadcastWaitsThenStartsWhenLive() {
        val id = newLive(server, 3, "upcoming")
        val screen = LiveScreen(3, id)
        val upcoming = screen.view.upcoming
        until { upcoming.visibility == View.VISIBLE }
        assertTrue(upcoming.presenter != null && screen.view.presenter.waiting)
        assertEquals("The broadcast has not started yet", upcoming.findViewById<TextView>(R.id.upcoming_title).text)
        // Changing the stored status alone is not enough. The screen only sees it when the
        // presenter's wait of WAIT_SECONDS elapses on the main looper clock, which is advanced
        // next.
        live.videos["3_$id"]!!.put("live_status", "started")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(LivePresenter.WAIT_SECONDS))
        until { upcoming.visibility == View.GONE && screen.items.size == 1 }
        assertFalse(screen.view.presenter.waiting)
    }

    @Test
    fun rateLimitedCallIsRetriedAfterThreeSecondsOtherErrorsPassOn() {
        val scheduler = TestScheduler()
        // With the computation scheduler routed to TestScheduler, the three-second delay fires
        // only when time is advanced. The finally block resets the plugins so later tests get real
        // schedulers.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        try {
            var calls = 0
            val retry = `LivePresenter$8`()
            // The first call throws code 6, the rate-limit error. Nothing is emitted until 3
            // seconds pass and the second call returns ok.
            val ok = Observable.fromCallable { if (++calls == 1) throw VKApiExecutionException(6, "Too many requests") else "ok" }.retryWhen(retry).test()
            ok.assertNoValues()
            scheduler.advanceTimeBy(3, TimeUnit.SECONDS)
            ok.assertValue("ok")
            // Any other code, here 15, reaches the subscriber as an error without a retry.
            Observable.error<Any>(VKApiExecutionException(15, "Access denied")).retryWhen(retry).test().assertError(VKApiExecutionException::class.java)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun errorOverlayRetriesOnTap() {
        // No video 999 exists on the server yet, so loading fails into the error overlay.
        val screen = LiveScreen(-1, 999)
        val error = screen.view.findViewById<View>(R.id.live_error)
        val progress = screen.view.findViewById<View>(R.id.live_progress)
        until { error.visibility == View.VISIBLE }
        assertEquals(View.GONE, progress.visibility)
        live.addVideo(-1, 999, "Late", "started")
        // The tap swaps the error overlay for progress at once, before the reload answers.
        error.performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(progress.visibility, error.visibility))
        until { progress.visibility == View.GONE && screen.items.size == 1 }
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun ownerPicksOutAViewer() {
        val id = newLive(server, 1)
        // Owner 1 opens their own broadcast, which has three viewers.
        live.viewers["1_$id"] = mutableSetOf(1, 2, 3)
        val screen = LiveScreen(1, id)
        val stats = screen.view.stats
        until { stats.adapter?.itemCount == 3 }
        // A measure and layout pass is needed before the RecyclerView creates view holders that
        // can be clicked; a spec of 0 is UNSPECIFIED.
        stats.measure(0, 0)
        stats.layout(0, 0, 480, 600)
        stats.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        until { (stats.adapter as StatAdapter).items[1].profile.selected }
        // Tapping position 1 selects viewer 2, and the server records exactly that set.
        assertEquals(setOf(2), live.selected["1_$id"])
        // Laying out again rebinds the row, so its text now shows the check mark added for the
        // selected viewer.
        stats.layout(0, 0, 480, 600)
        assertEquals("Maria Ivanova ✓", (stats.findViewHolderForAdapterPosition(1)!!.itemView as TextView).text)
    }
}
