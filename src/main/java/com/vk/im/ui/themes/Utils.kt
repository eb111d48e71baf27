/*
 * Gives this package the application context held by AppContextHolder.
 */
package com.vk.im.ui.themes

import android.content.Context
import com.vk.core.util.AppContextHolder

internal object Utils {
    fun appContext(): Context = AppContextHolder.context
}
