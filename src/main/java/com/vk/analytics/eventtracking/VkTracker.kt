package com.vk.analytics.eventtracking

import android.util.Log

/** The app's error and event tracker; it writes to the log and sends nothing. */
object VkTracker {
    private const val TAG = "VkTracker"

    fun logException(t: Throwable) {
        Log.w(TAG, "logged", t)
    }

    fun trackException(t: Throwable) {
        Log.e(TAG, "tracked", t)
    }
}
