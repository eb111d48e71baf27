package com.vk.instantjobs

import android.app.Activity
import android.app.Notification
import android.os.Looper
import android.util.Log
import com.dalsaza.lite.LiteApplication
import com.vk.instantjobs.components.appstate.DefaultAppStateDetector.State
import com.vk.instantjobs.services.JobsForegroundService
import com.vk.instantjobs.services.JobsForegroundServiceController
import com.vk.instantjobs.utils.LogCatLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InstantJobsTest {
    private val app get() = RuntimeEnvironment.getApplication() as LiteApplication
    private val main get() = shadowOf(Looper.getMainLooper())

    @Test
    fun appStateFollowsStartedActivitiesAfterASecondAndGoesIdleAfterAMinute() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        main.idleFor(Duration.ofSeconds(1))
        assertEquals(State.FOREGROUND, app.appState.state)
        activity.stop()
        main.idleFor(Duration.ofSeconds(1))
        assertEquals(State.BACKGROUND, app.appState.state)
        main.idleFor(Duration.ofMinutes(1))
        assertEquals(State.IDLE, app.appState.state)
        Robolectric.buildActivity(Activity::class.java).setup().stop()
        main.idleFor(Duration.ofSeconds(2))
        assertEquals(State.IDLE, app.appState.state)
        assertEquals(listOf("FOREGROUND", "BACKGROUND", "IDLE"), ShadowLog.getLogsForTag("InstantJobs").map { it.msg.removePrefix("app state: ") })
    }

    @Test
    fun loggerWritesEachLevelUnderItsTag() {
        LogCatLogger("IJ").run { logVerbose("v"); logDebug("d"); logError("e"); logError(IllegalStateException()) }
        assertEquals(listOf(Log.VERBOSE to "v", Log.DEBUG to "d", Log.ERROR to "e", Log.ERROR to null), ShadowLog.getLogsForTag("IJ").map { it.type to it.msg })
    }

    @Test
    fun notificationShowsThroughTheServiceAndHidesOnlyWhileForeground() {
        val changes = ArrayList<Boolean>()
        JobsForegroundServiceController.addListener(object : JobsForegroundServiceController.ForegroundListener {
            override fun onForegroundChanged(isForeground: Boolean) { changes += isForeground }
        })
        JobsForegroundServiceController.cancelNotification(app, 7)
        main.idle()
        assertNull(shadowOf(app).nextStartedService)
        JobsForegroundServiceController.startNotification(app, 7, Notification())
        main.idle()
        val show = shadowOf(app).nextStartedService
        assertEquals("show" to 7, show.getStringExtra("action") to show.getIntExtra("notification_id", 0))
        val service = Robolectric.buildService(JobsForegroundService::class.java, show).create().startCommand(0, 1).startCommand(0, 2)
        JobsForegroundServiceController.cancelNotification(app, 7)
        main.idle()
        val hide = shadowOf(app).nextStartedService
        assertEquals("hide", hide.getStringExtra("action"))
        service.withIntent(hide).startCommand(0, 3)
        assertEquals(listOf(true, false), changes)
    }
}
