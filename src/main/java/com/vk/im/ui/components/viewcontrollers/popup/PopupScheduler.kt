/*
 * Actions run on the main looper. Tokens are matched by identity, so each caller keeps its own
 * Any() object. cancelAll passes null, which drops every pending action. Delays count uptime,
 * which pauses during deep sleep.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/** Runs popup actions later on the main thread, keyed by a token that [cancel] drops. */
class PopupScheduler {
    private val handler = Handler(Looper.getMainLooper())

    fun schedule(token: Any, delayMs: Long, action: () -> Unit) {
        handler.postAtTime({ action() }, token, SystemClock.uptimeMillis() + delayMs)
    }

    fun cancel(token: Any) {
        handler.removeCallbacksAndMessages(token)
    }

    fun cancelAll() {
        handler.removeCallbacksAndMessages(null)
    }
}
