/*
 * Keeps the chat theme and builds a themed Context from its resource. The in-memory theme is only
 * a fallback, because getCurrentTheme prefers the id saved in the "vkim_theme" preferences.
 * setCurrentTheme does not write that id; only saveTheme does.
 */
package com.vk.im.ui.themes

import android.content.Context
import android.content.SharedPreferences
import android.support.v7.view.ContextThemeWrapper
import com.vk.core.util.Provider
import com.vk.core.util.getValue
import com.vk.core.util.provider

object ImThemeHelper {
    private var currentTheme: ImTheme = ImTheme.VKAPP_LIGHT


    @JvmStatic
    fun setCurrentTheme(theme: ImTheme) {
        currentTheme = theme
    }

    val currentThemeResId: Int
        get() = getCurrentTheme().themeResId

    val context: Context
        get() = themedContext

    val preferences: SharedPreferences by lazy {
        val sharedPreferences = Utils.appContext().getSharedPreferences("vkim_theme", Context.MODE_PRIVATE)

        check (null != sharedPreferences) { "Shared preferences are null." }

        sharedPreferences
    }

    private val themedContextHolder: Provider<ContextThemeWrapper> = provider {
        ContextThemeWrapper(Utils.appContext(), currentThemeResId)
    }

    private val themedContext: Context by themedContextHolder

    fun saveTheme(theme: ImTheme) {
        preferences.edit().putInt("current_theme", theme.id).apply()
    }

    fun getCurrentTheme(): ImTheme {
        // The saved id wins. The in-memory theme's id is used only when nothing has been saved,
        // and an unknown saved id throws.
        return findThemeById(preferences.getInt("current_theme", currentTheme.id))
    }

    private fun findThemeById(id: Int): ImTheme {
        // An unknown id throws IllegalArgumentException before first() could throw
        // NoSuchElementException.
        if (id !in ImTheme.values().map { it.id }) {
            throw IllegalArgumentException()
        }

        return ImTheme.values().first {
            it.id == id
        }
    }
}
