package com.vk.core.util

object TimeUtils {
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

    /** The current time in whole seconds. */
    fun getCurrentTime(): Int = currentTimeSeconds().toInt()

    /** The time the server stamps new items with; the app keeps no clock offset, so it is the device's. */
    fun serverTime(): Int = getCurrentTime()
}
