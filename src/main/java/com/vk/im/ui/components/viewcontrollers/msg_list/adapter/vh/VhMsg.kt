/*
 * Builds and binds a message row. VhMsg.create stacks a sender-name TextView above the view made
 * by a MsgPartTextHolder. onBind sets alignment, selection colour and name, then binds the part
 * with the message. Every bind rebuilds the links: Linkify finds them, and each URLSpan is swapped
 * for a ClickableSpan that reports its url to the span listener.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.im.engine.models.Profile
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.views.span.OnSpanClickListener

/** A message's text with its links, and its time; links go to the list's span listener. */
class MsgPartTextHolder : MsgPartHolderBase() {
    private lateinit var text: TextView
    private lateinit var time: TextView
    var spanClickListener: OnSpanClickListener? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        // Padding is in pixels.
        setPadding(24, 12, 24, 12)
        text = TextView(context).also { addView(it) }
        time = TextView(context).also { addView(it) }
        // Without LinkMovementMethod, taps would not reach the spans.
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bind(ba: MsgPartHolderBindArgs) {
        val spannable = SpannableString(ba.msg.text)
        // Linkify writes emails as mailto: urls and phone numbers as tel: urls, the prefixes that
        // MsgListVc.showSpanActions sorts on.
        Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
        spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            // Removing the URLSpan keeps its default click, which opens the url itself, from
            // running. The new span covers the same range.
            spannable.removeSpan(span)
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The listener is read at click time, so the one set by the latest bind is
                    // used.
                    spanClickListener?.onSpanClick(span.url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text.text = spannable
        bindTextTime(ba, time)
    }
}

/** A message: the sender's name in a chat, then its text part; own messages stand on the right, selected ones are marked. */
class VhMsg(private val part: MsgPartTextHolder, view: LinearLayout, private val name: TextView) : VhBase(view) {
    private val names = DisplayNameFormatter()

    override fun onBind(bindArgs: VhBindArgs) {
        // Needs a message entry; a header entry would throw here.
        val msg = bindArgs.entry.msg!!
        // A message is own when its sender equals the member passed to MsgListVc.setData.
        val own = msg.from == bindArgs.member
        (itemView as LinearLayout).gravity = if (own) Gravity.END else Gravity.START
        itemView.setBackgroundColor(if (bindArgs.msgLocalIds.contains(msg.localId)) SELECTED else Color.TRANSPARENT)
        // Names show only in chats, and only on other people's messages.
        name.visibility = if (bindArgs.dialog?.isChat == true && !own) View.VISIBLE else View.GONE
        name.text = names.formatName(msg.from, bindArgs.profiles)
        part.spanClickListener = bindArgs.spanClickListener
        part.bind(MsgPartHolderBindArgs(msg, true))
    }

    override fun onProfileChanged(profile: Profile) {
        // Rebinds from the holder's own bindArgs, and only when the message involves the changed
        // profile, so unrelated rows are left as they are.
        if (bindArgs.entry.msg?.involves(profile.type, profile.id) == true) onBind(bindArgs)
    }

    companion object {
        private const val SELECTED = 0x332A5885

        fun create(inflater: LayoutInflater, parent: ViewGroup): VhMsg {
            val part = MsgPartTextHolder()
            val name = TextView(parent.context)
            val view = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(name)
                addView(part.createView(inflater, this))
            }
            return VhMsg(part, view, name)
        }
    }
}
