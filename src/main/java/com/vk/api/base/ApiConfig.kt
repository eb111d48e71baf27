/*
 * Gives each install an id that survives restarts; the first read needs AppContextHolder.context
 * already set, and the value is then cached for the process.
 */
package com.vk.api.base

import android.content.Context
import com.vk.core.util.AppContextHolder
import java.util.UUID

object ApiConfig {

    /** This install's device id: made once, then kept in the app's preferences. */
    val DEVICE_ID: String by lazy {
        val prefs = AppContextHolder.context.getSharedPreferences("api", Context.MODE_PRIVATE)
        // With no saved id, a random UUID is made, saved asynchronously with apply, and returned
        // at once.
        prefs.getString("device_id", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }
    }
}
