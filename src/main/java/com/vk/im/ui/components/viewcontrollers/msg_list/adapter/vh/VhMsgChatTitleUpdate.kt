/*
 * Renders a service message announcing a chat title change, with the member who made the change
 * shown as a bold, clickable name and the new title in bold. onBind stores the bind args, message
 * and callback, then calls bindTitle. bindTitle looks up the member in the bound profiles to get a
 * name and sex, and has MsgServiceSpanFormatter build the styled text, which then gets emoji
 * replacement. onProfileChanged reuses the stored args to redraw when the changed profile takes
 * part in the message.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh

import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.emoji.Emoji
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import com.vk.im.engine.models.users.UserNameCase
import com.vk.im.engine.models.users.UserSex
import com.vk.im.ui.R
import com.vk.im.ui.spans.MemberClickableSpan
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.formatters.MsgServiceSpanFormatter

class VhMsgChatTitleUpdate(view: View) : VhBase(view) {
    private val textView: TextView
    private val displayNameFormatter = DisplayNameFormatter()
    private val msgServiceSpanFormatter = MsgServiceSpanFormatter(view.context)
    private val emoji = Emoji.getInstance()

    /**
     * Kept so that rebind can redraw the text after a profile change without a new onBind.
     */
    private var bindArgs: VhBindArgs? = null
    private var msgChatTitleUpdate: MsgChatTitleUpdate? = null
    private var callback: MsgListAdapterCallback? = null

    // Spans for the member name: bold and clickable (opens the member)
    private val nameSpans: List<Any> = listOf(
            StyleSpan(Typeface.BOLD),
            object : MemberClickableSpan() {
                // Reads the message at click time, so it acts on the most recently bound member;
                // before any bind it does nothing.
                override fun onClick(widget: View) {
                    val member = msgChatTitleUpdate?.member ?: return
                    callback?.onMemberClick(member)
                }
            }
    )

    /**
     * The title gets bold styling only, with no click handling.
     */
    private val boldSpans: List<Any> = listOf(
            StyleSpan(Typeface.BOLD)
    )

    init {
        textView = view.findViewById(R.id.text)
        // LinkMovementMethod is what lets the clickable name span receive taps inside the
        // TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance())
    }

    private fun rebind() {
        val bindArgs = this.bindArgs
        if (bindArgs != null) {
            bindTitle(bindArgs)
        }
    }

    private fun bindTitle(args: VhBindArgs) {
        // The adapter must route only items whose msg is a MsgChatTitleUpdate to this holder, or
        // this cast throws.
        val msgChatTitleUpdate = args.item.msg as MsgChatTitleUpdate

        val member = msgChatTitleUpdate.member
        val name: String
        val sex: UserSex

        // A USER gets a nominative-case name, and sex falls back to UNKNOWN when the profile is
        // missing; a GROUP gets its name with UNKNOWN sex; any other type shows an ellipsis.
        when (member.type) {
            MemberType.USER -> {
                val user = args.profiles.users[member.id]
                name = displayNameFormatter.formatName(user, UserNameCase.NOM)
                sex = user?.sex ?: UserSex.UNKNOWN
            }
            MemberType.GROUP -> {
                val group = args.profiles.groups[member.id]
                name = displayNameFormatter.formatName(group)
                sex = UserSex.UNKNOWN
            }
            else -> {
                name = displayNameFormatter.getEllipsis()
                sex = UserSex.UNKNOWN
            }
        }

        val text = msgServiceSpanFormatter.formatTitleUpdate(
                name,
                sex,
                nameSpans,
                msgChatTitleUpdate.title,
                boldSpans
        )
        textView.setText(emoji.replaceEmoji(text))
    }

    override fun onProfileChanged(profile: Profile) {
        val msgChatTitleUpdate = this.msgChatTitleUpdate
        // Redraws only when the message involves this profile's type and id, so unrelated profile
        // updates are ignored.
        if (msgChatTitleUpdate != null && msgChatTitleUpdate.involves(profile.type, profile.id)) {
            rebind()
        }
    }

    override fun onBind(bindArgs: VhBindArgs) {
        this.bindArgs = bindArgs
        msgChatTitleUpdate = bindArgs.item.msg as MsgChatTitleUpdate
        callback = bindArgs.callback
        bindTitle(bindArgs)
    }

    companion object {
        /**
         * The parent supplies layout params, and passing false leaves attaching the view to the
         * caller.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhMsgChatTitleUpdate {
            return VhMsgChatTitleUpdate(inflater.inflate(R.layout.vkim_msg_list_item_msg_chat_title_update, parent, false))
        }
    }
}
