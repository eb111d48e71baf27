package com.vk.im.engine

import java.util.concurrent.TimeUnit

/** The engine's settings. */
class ImConfig(
        /** How long loaded contacts count as fresh, in ms. */
        val contactsMaxAge: Long = TimeUnit.DAYS.toMillis(1),
        /** The pause between two long-poll requests, in ms. */
        val longPollIntervalMs: Long = 5000,
        /** How long after sending a message its sender may edit it, in ms. */
        val msgEditTimeLimitMs: Long = TimeUnit.DAYS.toMillis(1),
        private val wallPostShareEnabled: Boolean = true,
        private val reportEnabled: Boolean = true) {

    /** Whether the share sheet offers posting on the wall beside the conversations. */
    fun isWallPostShareEnabled(): Boolean = wallPostShareEnabled

    /** Whether opening the messenger is reported to the app's statistics. */
    fun isReportEnabled(): Boolean = reportEnabled
}
