package com.vk.core.util

import java.util.Locale

object LangUtils {
    /** The language code of the device's locale, such as "en". */
    fun getLanguage(): String = Locale.getDefault().language
}
