/*
 * Joins messages into plain text, naming senders through DisplayNameFormatter and the given
 * profiles.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.messages.Msg
import com.vk.im.ui.R

/** Messages as plain text: one message as its text, several as "Sender: text" lines ([member]'s as "You"); absent ones are left out. */
class MsgToTextFormatter(private val context: Context) {
    private val names = DisplayNameFormatter()

    fun format(msgs: List<Msg?>, profiles: ProfilesInfo, member: Member): String {
        val present = msgs.filterNotNull()
        // A lone present message returns its bare text with no sender, so [null, m] gives m.text;
        // with none present, joinToString gives an empty string.
        present.singleOrNull()?.let { return it.text }
        return present.joinToString("\n") {
            (if (it.from == member) context.getString(R.string.vkim_msg_you) else names.formatName(it.from, profiles)) + ": " + it.text
        }
    }
}
