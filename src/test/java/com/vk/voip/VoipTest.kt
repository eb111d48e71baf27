package com.vk.voip

import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import com.vk.misc.Misc
import com.vk.rx.RxBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VoipTest {
    @Test
    fun maskButtonFollowsItsState() {
        val button = ImageView(Misc.activity())
        val controller = VoipMaskButtonController(button)
        controller.setState(VoipMaskButtonController.ButtonState.SHOW_CLOSE)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(4, ButtonStateMapping.`$EnumSwitchMapping$0`[VoipMaskButtonController.ButtonState.SHOW_CLOSE.ordinal])
        controller.setState(VoipMaskButtonController.ButtonState.NOT_SHOWN)
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun eachHeadsetPlugPostsOneEvent() {
        val ctx = RuntimeEnvironment.getApplication()
        val events = RxBus.getInstance().events().filter { it is HeadsetTracker.HeadsetEvent }.test()
        val tracker = HeadsetTracker(ctx)
        tracker.start()
        ctx.sendBroadcast(Intent(AudioManager.ACTION_HEADSET_PLUG))
        Misc.idle()
        tracker.stop()
        ctx.sendBroadcast(Intent(AudioManager.ACTION_HEADSET_PLUG))
        Misc.idle()
        events.assertValueCount(1)
    }

    @Test
    fun bytesBecomeTextOrNull() {
        assertEquals("héllo", VoipUtils.bytesToString("héllo".toByteArray()))
        assertNull(VoipUtils.bytesToString(null))
    }

    @Test
    fun logFilesAreDumpedAndDeleted() {
        val file = File.createTempFile("voip", ".log").apply { writeText("abc") }
        VoipUtils.dumpAndDeleteFiles(arrayOf(file.path, file.path + "-missing"))
        VoipUtils.dumpAndDeleteFiles(null)
        assertEquals(listOf("Dump:abc"), ShadowLog.getLogsForTag("voip:x").map { it.msg })
        assertFalse(file.exists())
    }
}
