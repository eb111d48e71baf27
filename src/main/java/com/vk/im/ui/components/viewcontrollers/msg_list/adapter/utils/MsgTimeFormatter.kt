/*
 * msg.time is in seconds and is multiplied into milliseconds, so 90 becomes 90000. The result is
 * appended; out is never cleared first.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.utils

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.vk.im.engine.models.messages.Msg
import java.util.Date

/** The time a message was sent, in the device's 12 or 24 hour format. */
object MsgTimeFormatter {
    fun format(msg: Msg, context: Context, out: StringBuilder) {
        out.append(DateFormat.getTimeFormat(context).format(Date(msg.time * DateUtils.SECOND_IN_MILLIS)))
    }
}
