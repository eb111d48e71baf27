package com.vk.core.util

import android.os.Handler
import android.os.Looper

/** Runs code later on the main thread. */
object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    /** Removes [runnable] if it is still waiting to run. */
    @JvmStatic
    fun cancel(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }
}
