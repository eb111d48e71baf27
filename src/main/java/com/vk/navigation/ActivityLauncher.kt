/*
 * Hides the host from callers; launchForResult adds a request code to match the later result.
 */
package com.vk.navigation

import android.content.Context
import android.content.Intent

/** Starts intents from an activity or a fragment. */
interface ActivityLauncher {
    fun getContext(): Context

    fun launch(intent: Intent)

    fun launchForResult(intent: Intent, requestCode: Int)
}
