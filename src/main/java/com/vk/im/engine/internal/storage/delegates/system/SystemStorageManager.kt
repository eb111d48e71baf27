/*
 * Keeps the long-poll pts and ts and a sequence counter as decimal text in the key-value store; a
 * missing value reads as 0.
 */
package com.vk.im.engine.internal.storage.delegates.system

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl

/** The engine's own counters: the long-poll position and the sequence of ids it issues. */
class SystemStorageManager(private val env: CacheEnvironmentImpl) {
    private val values get() = env.storageManager.keyValueStorageManager

    /** The next id of a sequence that only grows, kept across restarts. */
    fun generateSequenceId(): Int = env.storageManager.runInTransaction {
        // The read and the write run in one transaction; on an empty store the first id is 1.
        val next = (values.get(SEQUENCE)?.toInt() ?: 0) + 1
        values.put(SEQUENCE, next.toString())
        next
    }

    fun getPts(): Long = values.get(PTS)?.toLong() ?: 0

    fun setPts(pts: Long) = values.put(PTS, pts.toString())

    fun getTs(): Long = values.get(TS)?.toLong() ?: 0

    fun setTs(ts: Long) = values.put(TS, ts.toString())

    /** How many messages of a dialog's history the engine keeps. */
    fun getMaxCount(): Int = 1000

    private companion object {
        const val SEQUENCE = "sequence"
        const val PTS = "lp_pts"
        const val TS = "lp_ts"
    }
}
