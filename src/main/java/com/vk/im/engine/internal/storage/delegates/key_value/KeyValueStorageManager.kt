/*
 * Reads and writes the key_value table, keyed by its primary key. put overwrites through INSERT OR
 * REPLACE, get gives null for a missing key, and remove of a missing key changes nothing.
 */
package com.vk.im.engine.internal.storage.delegates.key_value

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl
import com.vk.im.engine.internal.storage.exec
import com.vk.im.engine.internal.storage.select

/** Single values stored by key. */
class KeyValueStorageManager(private val env: CacheEnvironmentImpl) {

    fun get(key: String): String? =
            env.db.select("SELECT value FROM key_value WHERE key = ?", key) { it.getString(0) }.firstOrNull()

    fun put(key: String, value: String) =
            env.db.exec("INSERT OR REPLACE INTO key_value (key, value) VALUES (?, ?)", key, value)

    fun remove(key: String) = env.db.exec("DELETE FROM key_value WHERE key = ?", key)
}
