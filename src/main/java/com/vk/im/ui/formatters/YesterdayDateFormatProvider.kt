/*
 * Builds a new SimpleDateFormat on every invoke from a resource pattern and the locale read from
 * the DialogTimeFormatter at call time.
 */
package com.vk.im.ui.formatters

import android.content.Context

import com.vk.im.ui.R

import java.text.SimpleDateFormat

internal class YesterdayDateFormatProvider(
    private val formatter: DialogTimeFormatter,
    private val context: Context
) : () -> SimpleDateFormat {

    override fun invoke(): SimpleDateFormat {
        return createFormat()
    }

    fun createFormat(): SimpleDateFormat {
        val pattern = context.getString(R.string.vkim_dialogs_list_time_yesterday)
        val locale = formatter.locale
        return SimpleDateFormat(pattern, locale)
    }
}
