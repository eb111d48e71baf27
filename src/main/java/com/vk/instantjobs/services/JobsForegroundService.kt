/*
 * Puts the process in the foreground with the given notification when the start intent carries
 * action "show" and a notification. Any other intent, including a null one or one without content,
 * removes the notification and stops the service. Each outcome is mirrored in
 * JobsForegroundServiceController.isForeground, and START_NOT_STICKY keeps the system from
 * recreating the service after killing it.
 */
package com.vk.instantjobs.services

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Keeps the process in the foreground while background jobs run: "show" with a notification, "hide". */
class JobsForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val id = intent?.getIntExtra("notification_id", 0) ?: 0
        val content = intent?.getParcelableExtra<Notification>("notification_content")
        if (intent?.getStringExtra("action") == "show" && content != null) {
            startForeground(id, content)
            JobsForegroundServiceController.isForeground = true
        } else {
            stopForeground(true)
            stopSelf()
            JobsForegroundServiceController.isForeground = false
        }
        return START_NOT_STICKY
    }
}
