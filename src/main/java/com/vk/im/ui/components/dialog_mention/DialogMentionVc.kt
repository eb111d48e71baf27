/*
 * Lists the mention candidates as a vertical column of text rows and keeps the column hidden until
 * there is something in it. Each call to show rebuilds every row. A tap on a row passes that row's
 * member to the callback, which is read at tap time.
 */
package com.vk.im.ui.components.dialog_mention

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.im.engine.models.Member
import com.vk.im.ui.components.dialog_mention.callback.DialogMentionVcCallback

/** The members that fit the "@" being typed; a tap picks one. */
class DialogMentionVc(private val context: Context) {
    var callback: DialogMentionVcCallback? = null
    val view = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
    }

    /** Shows [members] with their names, or hides the list when there are none. */
    fun show(members: List<Pair<Member, String>>) {
        // Old rows are dropped first, so repeated calls never pile up rows.
        view.removeAllViews()
        members.forEach { (member, name) ->
            view.addView(TextView(context).apply {
                text = name
                setPadding(24, 16, 24, 16)
                setOnClickListener { callback?.onMemberSelected(member) }
            })
        }
        // An empty list leaves no rows and hides the view.
        view.visibility = if (members.isEmpty()) View.GONE else View.VISIBLE
    }
}
