/*
 * Tracks whether the app is in the foreground, in the background, or idle after a minute in the
 * background. The ForegroundUiDetector callback sets FOREGROUND or BACKGROUND and, when the app
 * goes to the background, posts idleSwitch on the main looper after IDLE_DELAY_MS. The state
 * starts as BACKGROUND and the same post is made at construction, so idleSwitch runs even if the
 * detector never reports.
 */
package com.vk.instantjobs.components.appstate

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.vk.instantjobs.InstantJobLogger
import com.vk.instantjobs.utils.ForegroundUiDetector

/** The app's state for background jobs; IDLE once it has stayed in the background for [IDLE_DELAY_MS]. */
class DefaultAppStateDetector(context: Context, private val logger: InstantJobLogger) {
    enum class State { FOREGROUND, BACKGROUND, IDLE }

    private val handler = Handler(Looper.getMainLooper())
    private val idleSwitch = FunctionRunnable(IdleSwitchAction(this))

    @Volatile
    var state = State.BACKGROUND
        private set

    init {
        ForegroundUiDetector(context) { foreground ->
            handler.removeCallbacks(idleSwitch)
            setState(if (foreground) State.FOREGROUND else State.BACKGROUND)
            if (!foreground) handler.postDelayed(idleSwitch, IDLE_DELAY_MS)
        }
        handler.postDelayed(idleSwitch, IDLE_DELAY_MS)
    }

    internal fun switchToIdle() = setState(State.IDLE)

    private fun setState(state: State) {
        this.state = state
        logger.logDebug("app state: $state")
    }

    companion object {
        const val IDLE_DELAY_MS = 60_000L
    }
}
