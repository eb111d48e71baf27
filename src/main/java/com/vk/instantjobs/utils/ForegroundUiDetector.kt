/*
 * Tracks whether any activity of the application is started, using activity lifecycle callbacks.
 * Each start or stop schedules an add or remove of that activity's identity hash one second later,
 * using a per-activity token. A newer event for the same activity cancels its pending one. Updates
 * run on the main looper, and the listener is called only when the set switches between empty and
 * non-empty.
 */
package com.vk.instantjobs.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class ForegroundUiDetector(context: Context, private val listener: (Boolean) -> Unit) {

    private val application = context.applicationContext as Application
    private val callbacks = ActivityCallbacks()
    /**
     * Identity hashes of activities whose start has settled; changed only from runnables posted to
     * the main handler.
     */
    private val activeIds = HashSet<Int>()

    init {
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    private fun updateActiveId(activityId: Int, add: Boolean) {
        // Comparing before and after means only transitions reach the listener: with one activity
        // active, a second one starting adds an id but notifies nothing.
        val wasForeground = isForeground
        if (add) {
            activeIds += activityId
        } else {
            activeIds -= activityId
        }
        if (wasForeground != isForeground) {
            listener(isForeground)
        }
    }

    val isForeground get() = activeIds.isNotEmpty()

    private inner class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {
            scheduleStarted(activity)
        }
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {
            scheduleStopped(activity)
        }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        private fun Activity.getActivityId(): Int {
            return System.identityHashCode(this)
        }

        private fun Activity.getActivityKey(): String {
            // Interning gives equal ids the same String instance, which matters because the
            // handler matches tokens by reference, so a stop can cancel the start posted for the
            // same activity.
            return getActivityId().toString().intern()
        }

        private fun ForegroundUiDetector.scheduleStarted(activity: Activity) {
            activity.apply {
                val activityId = getActivityId()
                val key = getActivityKey()
                // If an activity starts and stops 300 ms later, the pending add is removed here
                // and only the remove runs, which finds nothing to remove and leaves the state
                // unchanged.
                mainHandler.removeCallbacksAndMessages(key)
                mainHandler.postDelayed(key, 1000) {
                    updateActiveId(activityId, true)
                }
            }
        }

        private fun ForegroundUiDetector.scheduleStopped(activity: Activity) {
            activity.apply {
                val activityId = getActivityId()
                val key = getActivityKey()
                mainHandler.removeCallbacksAndMessages(key)
                mainHandler.postDelayed(key, 1000) {
                    updateActiveId(activityId, false)
                }
            }
        }

        // Posts with a token so a pending update for the same activity can be cancelled.
        private fun Handler.postDelayed(token: Any?, delay: Long, runnable: Runnable) {
            // The token is stored as the message object, which lets
            // removeCallbacksAndMessages(key) find and drop this runnable.
            postAtTime(runnable, token, SystemClock.uptimeMillis() + delay)
        }
    }
}
