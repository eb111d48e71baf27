/*
 * Formats a forwarded message's time by its day through formatByDay. It passes a provided
 * calendar, an HH:mm format, provided yesterday and this-year formats, and a full-date format, all
 * built for the first configuration locale.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.core.util.getValue
import com.vk.core.util.provider
import java.text.SimpleDateFormat
import java.util.Locale

/** The time of a forwarded message: the time today, "yesterday at" yesterday, else the date. */
class MsgFwdTimeFormatter(context: Context) {
    val locale: Locale = context.resources.configuration.locales[0]
    private val calendar by provider(TempCalendarProvider)
    private val today = SimpleDateFormat("HH:mm", locale)
    private val yesterday by provider(YesterdayAtDateFormatProvider(this, context))
    private val thisYear by provider(ThisYearDateFormatProvider(this, context))
    private val older = SimpleDateFormat("d MMM yyyy", locale)

    /**
     * The lambdas hold off reading the delegated formats until formatByDay calls them.
     */
    fun format(timeMs: Long): String = formatByDay(calendar, timeMs, today, { yesterday }, { thisYear }, older)
}
