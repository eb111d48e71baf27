/*
 * Factory that builds a fresh SimpleDateFormat on each call from a resource string and the
 * MsgFwdTimeFormatter's current locale.
 */
package com.vk.im.ui.formatters

import android.content.Context

import com.vk.im.ui.R

import java.text.SimpleDateFormat

internal class YesterdayAtDateFormatProvider(
    private val formatter: MsgFwdTimeFormatter,
    private val context: Context
) : () -> SimpleDateFormat {

    override fun invoke(): SimpleDateFormat = createYesterdayFormat()

    fun createYesterdayFormat(): SimpleDateFormat {
        // The string is parsed as a pattern, so any literal words in it must be quoted.
        val label = context.getString(R.string.vkim_msg_list_fwd_time_yesterday)
        val locale = formatter.locale
        return SimpleDateFormat(label, locale)
    }
}
