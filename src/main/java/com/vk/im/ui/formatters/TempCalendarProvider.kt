/*
 * Returns a new Calendar, set to the current time, on each call.
 */
package com.vk.im.ui.formatters

import java.util.Calendar

internal object TempCalendarProvider : () -> Calendar {

    override fun invoke(): Calendar = createCalendar()

    fun createCalendar() = Calendar.getInstance()
}
