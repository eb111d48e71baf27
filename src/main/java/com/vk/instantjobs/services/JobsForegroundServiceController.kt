/*
 * Queues show and hide notification requests onto the main thread and passes them to
 * ServiceStarter. A hide request is sent only while the foreground flag is set. Listeners are told
 * each time that flag actually changes value.
 */
package com.vk.instantjobs.services

import android.app.Notification
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

object JobsForegroundServiceController {
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var isForeground: Boolean = false
        set(value) {
            // Listeners fire only on a real change, so setting the same value twice notifies no
            // one; they run on whatever thread does the assignment.
            if (value != field) {
                field = value
                listeners.forEach { it.onForegroundChanged(value) }
            }
        }
    private val listeners = CopyOnWriteArrayList<ForegroundListener>()

    private fun post(fn: () -> Unit) {
        mainHandler.post {
            fn()
        }
    }

    fun cancelNotification(context: Context, id: Int) {
        post {
            // The flag is read when the posted block runs on the main thread, not at call time, so
            // a change made in between decides whether the hide is sent.
            if (isForeground) {
                ServiceStarter.hideNotification(context, id)
            }
        }
    }

    fun startNotification(context: Context, id: Int, content: Notification) {
        post {
            ServiceStarter.showNotification(context, id, content)
        }
    }

    fun addListener(listener: ForegroundListener) {
        listeners += listener
    }

    interface ForegroundListener {
        fun onForegroundChanged(isForeground: Boolean)
    }
}
