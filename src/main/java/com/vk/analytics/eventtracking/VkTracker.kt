/*
 * A singleton that logs exceptions at warning or error level under one tag, and passes events on
 * to Analytics.
 */
package com.vk.analytics.eventtracking

import android.util.Log
import com.dalsaza.lite.data.Analytics

/** The app's error and event tracker; it writes to the log and sends nothing. */
object VkTracker {
    private const val TAG = "VkTracker"

    fun logException(t: Throwable) {
        Log.w(TAG, "logged", t)
    }

    fun trackException(t: Throwable) {
        Log.e(TAG, "tracked", t)
    }

    /** Hands the event to the app's statistics, which log it. */
    fun track(event: Event) {
        val analyticsEvent = Analytics.track(event.name)
        // Parameters are copied across in the event's insertion order, and commit is called only
        // after all of them are added.
        event.params.forEach { (key, value) -> analyticsEvent.addParam(key, value) }
        analyticsEvent.commit()
    }
}
