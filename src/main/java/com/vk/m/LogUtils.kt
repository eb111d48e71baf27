/*
 * Closes a Closeable quietly: null is skipped and an IOException is swallowed, but any other
 * exception still propagates.
 */
package com.vk.m

import java.io.Closeable
import java.io.IOException

object LogUtils {
    /** Closes [closeable] when there is one; an error while closing is dropped. */
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
