/*
 * Counts started activities to notice moves between foreground and background, and keeps a weak
 * reference to the activity resumed last. Listeners hear only when the count crosses between 0 and
 * 1. register must run with the Application before any activity starts, or those starts go
 * uncounted.
 */
package com.vk.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Tells whether the app is in the foreground: from the first started activity to the last stopped one; listeners hear both. */
object AppStateTracker : Application.ActivityLifecycleCallbacks {

    interface AppStateListener {
        fun onAppStarted(time: Long) {}
        fun onAppStopped(time: Long) {}
        fun onAppForegrounded(time: Long) {}
        fun onAppBackgrounded(time: Long) {}
    }

    private val listeners = ArrayList<AppStateListener>()
    private var startedCount = 0
    private var current: WeakReference<Activity>? = null

    /** Starts following the activities of [app], with none started yet. */
    fun register(app: Application) {
        startedCount = 0
        current = null
        app.registerActivityLifecycleCallbacks(this)
    }

    fun addListener(listener: AppStateListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun isInBackground(): Boolean = startedCount == 0

    /** The activity resumed last, while it is not destroyed. */
    fun currentActivity(): Activity? = current?.get()

    override fun onActivityStarted(activity: Activity) {
        // Post-increment tests the old value, so only the move from 0 to 1 notifies; a second
        // activity starting while one runs just makes the count 2.
        if (startedCount++ == 0) {
            val time = System.currentTimeMillis()
            // Iterates over a copy, so a listener can add listeners during its callback without a
            // ConcurrentModificationException.
            for (listener in ArrayList(listeners)) {
                listener.onAppStarted(time)
                listener.onAppForegrounded(time)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The > 0 guard keeps the count from going negative when a stop arrives for a start that
        // came before register.
        if (startedCount > 0 && --startedCount == 0) {
            val time = System.currentTimeMillis()
            for (listener in ArrayList(listeners)) {
                listener.onAppBackgrounded(time)
                listener.onAppStopped(time)
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
