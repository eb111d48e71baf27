package com.vk.media

import android.media.AudioManager
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.vk.emoji.EmojiKeyboardListener
import com.vk.emoji.FastScroller
import com.vk.emoji.TextViewInvalidator
import com.vk.media.camera.CameraRenderBase
import com.vk.media.player.a.AudioFucusListener
import com.vk.media.player.c.PlayerUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaAndEmojiTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun recordInfoReachesTheDrawableOnTheRenderThreadAndIsLogged() {
        val renderer = CameraRenderBase("surface")
        renderer.start()
        val info = MediaUtils.RecordInfo(1280, 720, 4_000_000)
        renderer.setRecordInfo(info)
        val deadline = System.currentTimeMillis() + 5000
        while (ShadowLog.getLogsForTag(CameraRenderBase.getTag()).isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(5)
        assertSame(info, renderer.drawable()!!.recordInfo)
        assertTrue(ShadowLog.getLogsForTag(CameraRenderBase.getTag()).single().msg.startsWith("display:surface record:RecordInfo(width=1280"))
    }

    @Test
    fun focusGainIsDelayedAndCancellableLossIsAtOnceOthersIgnored() {
        val calls = ArrayList<String>()
        val listener = AudioFucusListener(object : AudioFucusListener.AudioFocusCallback {
            override fun onFocusLost() { calls += "lost" }
            override fun onDelayedFocusGained() { calls += "gained" }
        })
        assertNotNull(PlayerUtils.getAudioManager(context)!!.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN))
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertEquals(listOf("lost"), calls)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        listener.cancelPending()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(listOf("lost", "gained"), calls)
    }

    @Test
    fun emojiKeyboardFallbackScrollerPaddingAndRedraw() {
        EmojiKeyboardListener.DEFAULT.onEmojiSelected("x")
        val scroller = FastScroller(context, null)
        scroller.animatePaddingTop(24)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(24, scroller.paddingTop)
        val edit = EditText(context)
        TextViewInvalidator.invalidate(edit)
        TextViewInvalidator.invalidate(TextView(context))
        TextViewInvalidator.invalidate(null)
        assertTrue(edit.isEnabled)
    }
}
