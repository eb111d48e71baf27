/*
 * Provides a horizontal user header with a circular avatar, marked wide, that uses its own layout.
 */
package com.vk.profile.ui.header

import android.content.Context
import com.vk.core.util.Screen
import com.dalsaza.lite.R

/**
 * Wide, horizontal layout of the user header.
 */
internal class WideUserHeaderView constructor(context: Context) : UserHeaderView(context) {
    override val wide: Boolean = true

    init {
        isCircleAvatar = true
        orientation = HORIZONTAL
        // Adds 24dp above and below, with no side padding.
        val padding = Screen.dp(24)
        setPadding(0, padding, 0, padding)
    }

    override fun getLayoutId(): Int {
        return R.layout.profile_header_user_circle
    }
}
