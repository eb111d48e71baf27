/*
 * Receives the job machinery's messages at verbose, debug and error levels, with or without a
 * throwable.
 */
package com.vk.instantjobs

/** Where the background-jobs machinery writes what it does. */
interface InstantJobLogger {
    fun logVerbose(msg: String)
    fun logDebug(msg: String)
    fun logError(msg: String)
    fun logError(throwable: Throwable)
    fun logError(msg: String, throwable: Throwable)
}
