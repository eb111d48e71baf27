/*
 * Robolectric tests that drive real Android services, views and files in the simulated app. The
 * first test chains the audio session, position storage and system-bar handling, and every trigger
 * is followed by Misc.idle or Misc.idleUntil before its check. The other tests cover Vigo's event
 * stack, the choice of the most visible row to play, and the call helpers: the mask button,
 * headset broadcasts, log dumping and byte decoding.
 */
package com.vk.video

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.SystemClock
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dalsaza.lite.media.AutoPlay
import com.dalsaza.lite.media.AutoPlayProvider
import com.dalsaza.lite.media.HolderPosition
import com.vk.misc.Misc
import com.vk.rx.RxBus
import com.vk.t.Vigo
import com.vk.voip.ButtonStateMapping
import com.vk.voip.HeadsetTracker
import com.vk.voip.VoipMaskButtonController
import com.vk.voip.VoipUtils
import com.vk.video.c.a.ScreenTopPlayStrategy
import io.reactivex.Completable
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VideoAndCallsTest {
    @Test
    fun videoSessionHearsVolumeOnceAndSystemBarsOncePerBurstStoresPositionsAndSharesSegments() {
        val ctx = RuntimeEnvironment.getApplication()
        val heard = ArrayList<Int>()
        AudioSessionController(ctx) { heard.add(it) }.start()
        (ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        // Two settings notifications for one volume of 7 must give exactly one callback, so heard
        // ends as [7]. A notification that brings no new volume is not reported again.
        ctx.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        ctx.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        Misc.idle()
        assertEquals(listOf(7), heard)
        val storage = VideoPositionStorage(ctx)
        storage.save("1_2", 5000)
        var position = -1L
        // position starts at -1 and load answers through its callback, so the loop keeps loading
        // until 5000 comes back. A save that lands later still passes.
        Misc.idleUntil { storage.load("1_2") { position = it }; Misc.idle(); position == 5000L }
        Completable.error(RuntimeException()).subscribe({}, `VideoPositionStorage$2`.INSTANCE)
        assertSame(VideoViewedSegmentsStorage.getInstance(), Holder.INSTANCE.storage)
        val calls = ArrayList<String>()
        val host = object : Host {
            override fun isFinishing() = false
            override fun isPlaying() = true
            override fun setControlsVisible(isControlsVisible: Boolean) { calls.add("visible") }
            override fun showControls() { calls.add("show") }
        }
        val activity = Misc.activity()
        VideoSessionController(host, activity.window)
        // The clock moves 1000 ms forward once, before the first change, so both changes carry the
        // same time.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000)
        activity.window.decorView.dispatchSystemUiVisibilityChanged(0)
        Misc.idle()
        // Together the two changes give one setControlsVisible call and then one showControls
        // call; the second change adds no call of its own.
        activity.window.decorView.dispatchSystemUiVisibilityChanged(0)
        Misc.idle()
        assertEquals(listOf("visible", "show"), calls)
    }

    @Test
    fun anEmptyQualityEventReportsTheLevelAndAFullOneIsDropped() {
        val vigo = Vigo()
        vigo.onQualityChanged(1)
        assertNull(vigo.stack.content)
        vigo.start()
        val event = vigo.stack.content!!
        // On an event with no items, a quality change is reported, and the reporter's lastIndex
        // becomes the level, 3.
        vigo.onQualityChanged(3)
        assertEquals(3, event.reporter.lastIndex)
        event.items.add("buffering")
        // Once the event holds an item, the next change drops it: the stack empties, the reporter
        // goes back to -1 and the event's items are cleared.
        vigo.onQualityChanged(4)
        assertNull(vigo.stack.content)
        assertEquals(listOf(-1, 0), listOf(event.reporter.lastIndex, event.items.size))
    }

    class Row(view: View) : RecyclerView.ViewHolder(view), HolderPosition {
        var shown = 0f
        override fun getScreenCenterDistance() = 0
        override fun getPercentageOnScreen() = shown
    }

    /**
     * Builds a list in the activity with one row per given visible share. getAutoPlay gives a
     * player that may autoplay for every row and null past the last row.
     */
    private fun provider(vararg shown: Float): AutoPlayProvider {
        val activity = Misc.activity()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = object : RecyclerView.Adapter<Row>() {
            override fun getItemCount() = shown.size
            override fun onCreateViewHolder(parent: ViewGroup, type: Int) = Row(View(activity).apply { minimumHeight = 10 })
            override fun onBindViewHolder(holder: Row, position: Int) { holder.shown = shown[position] }
        }
        activity.setContentView(list)
        Misc.idle()
        val play = object : AutoPlay {
            override fun isPlaying() = false
            override fun isAutoPlayAllowed() = true
            override fun canAutoPlay() = true
        }
        return object : AutoPlayProvider {
            override fun getRecyclerView() = list
            override fun getAutoPlay(position: Int) = play.takeIf { position < shown.size }
            override fun getAdapterOffset() = 0
        }
    }

    @Test
    fun theMostVisibleItemPlays() {
        // With shares 0.5, 0.8 and 0.8, the first of the tied rows, 1, wins. With 1 and 0.8 the
        // fully shown row 0 wins. Without a provider there is no result.
        assertEquals(1, ScreenTopPlayStrategy().findMostVisible(provider(0.5f, 0.8f, 0.8f), 0, 3)!!.first)
        assertEquals(0, ScreenTopPlayStrategy().findMostVisible(provider(1f, 0.8f), 0, 2)!!.first)
        assertNull(ScreenTopPlayStrategy().findMostVisible(null, 0, 3))
    }

    @Test
    fun callsMaskButtonHeadsetEventsTextAndLogFiles() {
        val button = ImageView(Misc.activity())
        val controller = VoipMaskButtonController(button)
        controller.setState(VoipMaskButtonController.ButtonState.SHOW_CLOSE)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(4, ButtonStateMapping.CASES[VoipMaskButtonController.ButtonState.SHOW_CLOSE.ordinal])
        controller.setState(VoipMaskButtonController.ButtonState.NOT_SHOWN)
        assertEquals(View.GONE, button.visibility)
        val ctx = RuntimeEnvironment.getApplication()
        // The observer subscribes before the tracker starts, so every headset event published
        // after that is counted.
        val events = RxBus.getInstance().events().filter { it is HeadsetTracker.HeadsetEvent }.test()
        val tracker = HeadsetTracker(ctx)
        tracker.start()
        ctx.sendBroadcast(Intent(AudioManager.ACTION_HEADSET_PLUG))
        Misc.idle()
        tracker.stop()
        // This broadcast comes after stop, so the one counted event is the first broadcast's.
        ctx.sendBroadcast(Intent(AudioManager.ACTION_HEADSET_PLUG))
        Misc.idle()
        events.assertValueCount(1)
        val file = File.createTempFile("voip", ".log").apply { writeText("abc") }
        // The real file holding abc is logged as Dump:abc under voip:x and then deleted. The
        // missing path and the null array add no log line.
        VoipUtils.dumpAndDeleteFiles(arrayOf(file.path, file.path + "-missing"))
        VoipUtils.dumpAndDeleteFiles(null)
        assertEquals(listOf("Dump:abc"), ShadowLog.getLogsForTag("voip:x").map { it.msg })
        assertFalse(file.exists())
        // Kotlin's toByteArray encodes UTF-8, so the é survives the round trip only if the bytes
        // are read back as UTF-8.
        assertEquals("héllo", VoipUtils.bytesToString("héllo".toByteArray()))
        assertNull(VoipUtils.bytesToString(null))
    }
}
