/*
 * Picks a format by comparing the target day with today and yesterday in the calendar's time zone,
 * then formats the time with it. The passed calendar is overwritten.
 */
package com.vk.im.ui.formatters

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** Formats [timeMs] with the format for its day: today, yesterday, this year or older. */
internal fun formatByDay(calendar: Calendar, timeMs: Long, today: SimpleDateFormat, yesterday: () -> SimpleDateFormat,
                         thisYear: () -> SimpleDateFormat, older: SimpleDateFormat): String {
    calendar.timeInMillis = System.currentTimeMillis()
    val year = calendar.get(Calendar.YEAR)
    val day = calendar.get(Calendar.DAY_OF_YEAR)
    // Stepping back one day handles the start of a year. On the first day of a year, yesterday is
    // the last day of the previous year, so yesterdayYear differs from year.
    calendar.add(Calendar.DAY_OF_YEAR, -1)
    val yesterdayYear = calendar.get(Calendar.YEAR)
    val yesterdayDay = calendar.get(Calendar.DAY_OF_YEAR)
    calendar.timeInMillis = timeMs
    // yesterday and thisYear are lambdas, so they are called only when their case is picked. A
    // future time in the current year gets thisYear.
    val format = when {
        calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.DAY_OF_YEAR) == day -> today
        calendar.get(Calendar.YEAR) == yesterdayYear && calendar.get(Calendar.DAY_OF_YEAR) == yesterdayDay -> yesterday()
        calendar.get(Calendar.YEAR) == year -> thisYear()
        else -> older
    }
    return format.format(Date(timeMs))
}
