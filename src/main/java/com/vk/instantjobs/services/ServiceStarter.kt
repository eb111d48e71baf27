/*
 * Sends show and hide commands to JobsForegroundService as start intents. Each intent carries an
 * action string and the notification id, and a show command also carries the Notification to
 * display.
 */
package com.vk.instantjobs.services

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build

object ServiceStarter {
    private fun startServiceCompat(context: Context, intent: Intent) {
        // From API 26 on, startForegroundService is the call that may start a service from the
        // background; the started service is then expected to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    fun hideNotification(context: Context, id: Int) {
        startServiceCompat(context, Intent(context, JobsForegroundService::class.java).apply {
            // A hide intent carries no content, so the service has only the id to find the
            // notification.
            putExtra("action", "hide")
            putExtra("notification_id", id)
        })
    }

    fun showNotification(context: Context, id: Int, content: Notification) {
        startServiceCompat(context, Intent(context, JobsForegroundService::class.java).apply {
            putExtra("action", "show")
            putExtra("notification_id", id)
            putExtra("notification_content", content)
        })
    }
}
