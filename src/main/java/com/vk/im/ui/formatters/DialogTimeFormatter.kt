/*
 * Keeps one set of formats in the first configured locale and passes them to formatByDay. Example:
 * a message at 9:05 today shows as 09:05, and one from earlier this year shows the day and short
 * month. calendar and yesterday come from providers, and yesterday is read only when that case
 * matches.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.core.util.getValue
import com.vk.core.util.provider
import java.text.SimpleDateFormat
import java.util.Locale

/** The time of a dialog's last message in the list: the time today, "yesterday", else the date. */
class DialogTimeFormatter(context: Context) {
    val locale: Locale = context.resources.configuration.locales[0]
    private val calendar by provider(TempCalendarProvider)
    private val today = SimpleDateFormat("HH:mm", locale)
    private val yesterday by provider(YesterdayDateFormatProvider(this, context))
    private val thisYear = SimpleDateFormat("d MMM", locale)
    private val older = SimpleDateFormat("dd.MM.yy", locale)

    fun format(timeMs: Long): String = formatByDay(calendar, timeMs, today, { yesterday }, { thisYear }, older)
}
