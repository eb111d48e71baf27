package com.vk.video

import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.provider.Settings
import com.vk.misc.Misc
import io.reactivex.Completable
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @Test
    fun volumeChangesReachTheListenerOnce() {
        val ctx = RuntimeEnvironment.getApplication()
        val heard = ArrayList<Int>()
        AudioSessionController(ctx) { heard.add(it) }.start()
        (ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        ctx.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        ctx.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        Misc.idle()
        assertEquals(listOf(7), heard)
    }

    @Test
    fun positionsAreSavedAndErrorsIgnored() {
        val storage = VideoPositionStorage(RuntimeEnvironment.getApplication())
        storage.save("1_2", 5000)
        var position = -1L
        Misc.idleUntil { storage.load("1_2") { position = it }; Misc.idle(); position == 5000L }
        Completable.error(RuntimeException()).subscribe({}, `VideoPositionStorage$2`.INSTANCE)
    }

    @Test
    fun controlsReturnWithTheSystemBarsOncePerBurst() {
        val calls = ArrayList<String>()
        val host = object : Host {
            override fun isFinishing() = false
            override fun isPlaying() = true
            override fun setControlsVisible(isControlsVisible: Boolean) { calls.add("visible") }
            override fun showControls() { calls.add("show") }
        }
        val activity = Misc.activity()
        VideoSessionController(host, activity.window)
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000)
        activity.window.decorView.dispatchSystemUiVisibilityChanged(0)
        Misc.idle()
        activity.window.decorView.dispatchSystemUiVisibilityChanged(0)
        Misc.idle()
        assertEquals(listOf("visible", "show"), calls)
    }

    @Test
    fun viewedSegmentsHaveOneStore() {
        VideoViewedSegmentsStorage.getInstance().add("1_2", 0, 10)
        assertSame(VideoViewedSegmentsStorage.getInstance(), Holder.INSTANCE.storage)
        assertEquals(10, VideoViewedSegmentsStorage.getInstance().get("1_2")[0][1])
    }
}
