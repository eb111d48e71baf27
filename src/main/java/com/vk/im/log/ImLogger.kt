/*
 * Logs errors with the class's simple name as tag and an empty message.
 */
package com.vk.im.log

import android.util.Log

/** Writes the messenger's errors to the Android log under the name of the class it was made for. */
class ImLogger(private val tag: String) {
    fun error(e: Throwable) {
        Log.e(tag, "", e)
    }
}

object ImLoggerFactory {
    @JvmStatic
    fun getLogger(cls: Class<*>) = ImLogger(cls.simpleName)
}
