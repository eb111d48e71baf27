/*
 * Holds the menu's mini apps in one process-wide slot; invalidate sets it back to null.
 */
package com.vk.menu

import com.dalsaza.lite.data.ApiApplication

/** The mini apps the menu shows; null until loaded, and again once something changed them. */
class MenuAppsCache {
    companion object {
        var apps: List<ApiApplication>? = null

        fun invalidate() {
            apps = null
        }
    }
}
