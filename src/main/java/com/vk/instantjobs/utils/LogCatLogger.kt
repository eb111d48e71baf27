/*
 * Implements InstantJobLogger by writing to Android's Log under the single tag given at
 * construction, with each method mapped to its matching log priority.
 */
package com.vk.instantjobs.utils

import android.util.Log
import com.vk.instantjobs.InstantJobLogger

class LogCatLogger(private val tag: String) : InstantJobLogger {
    override fun logVerbose(msg: String) {
        Log.v(tag, msg)
    }

    override fun logError(throwable: Throwable) {
        // The exception's own message is used as the log text, and the throwable is passed along
        // so that its stack trace is logged too.
        Log.e(tag, throwable.message, throwable)
    }

    override fun logError(msg: String, throwable: Throwable) {
        Log.e(tag, msg, throwable)
    }

    override fun logDebug(msg: String) {
        Log.d(tag, msg)
    }

    override fun logError(msg: String) {
        Log.e(tag, msg)
    }
}
