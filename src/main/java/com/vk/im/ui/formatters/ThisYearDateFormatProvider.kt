/*
 * Factory that builds a new SimpleDateFormat on each call, using a pattern from resources and the
 * locale the given MsgFwdTimeFormatter holds at that moment.
 */
package com.vk.im.ui.formatters

import android.content.Context

import com.vk.im.ui.R

import java.text.SimpleDateFormat

internal class ThisYearDateFormatProvider(
    private val formatter: MsgFwdTimeFormatter,
    private val context: Context
) : () -> SimpleDateFormat {

    override fun invoke(): SimpleDateFormat = createThisYearFormat()

    fun createThisYearFormat(): SimpleDateFormat {
        val pattern = context.getString(R.string.vkim_msg_list_fwd_time_this_year)
        val locale = formatter.locale
        return SimpleDateFormat(pattern, locale)
    }
}
