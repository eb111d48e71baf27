/*
 * Each bind makes the row visible again, because a recycled holder may still be hidden from an
 * earlier top spot; invalidateDate hides it again if it is on top. format uses the default
 * locale's long date style and also fills the floating header, so both show the same text.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.view.View
import android.widget.TextView
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs
import java.text.DateFormat
import java.util.Date

/** The header of a day in the message list; hidden while the list's floating date header shows the same day. */
class VhDate(private val view: TextView) : VhBase(view) {
    override fun onBind(bindArgs: VhBindArgs) {
        view.text = format(bindArgs.entry.date)
        setSticky(false)
    }

    fun setSticky(state: Boolean) {
        view.visibility = if (state) View.INVISIBLE else View.VISIBLE
    }

    companion object {
        fun format(date: Long): String = DateFormat.getDateInstance(DateFormat.LONG).format(Date(date))
    }
}
