package com.vk.core.ui.themes

import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.ContextThemeWrapper
import com.vk.core.util.AppContextHolder

object VKThemeHelper {
    /** The colour the app's theme gives the attribute [attr]; a colour list gives its default colour. */
    fun resolveColor(attr: Int): Int {
        val context = AppContextHolder.context
        val themed = ContextThemeWrapper(context, context.applicationInfo.theme)
        val value = TypedValue()
        themed.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(themed, value.resourceId) else value.data
    }
}
