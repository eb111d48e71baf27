/*
 * Lists the message actions. Each one carries the string resource id of its menu label, which
 * callers resolve into text.
 */
package com.vk.im.ui.components.common

import com.vk.im.ui.R

/** What can be done with selected messages, with the label of its menu row. */
enum class MsgAction(val label: Int) {
    RETRY(R.string.vkim_msg_retry),
    REPLY(R.string.vkim_msg_reply),
    FORWARD(R.string.vkim_msg_forward),
    COPY(R.string.vkim_msg_copy),
    EDIT(R.string.vkim_msg_edit),
    DELETE(R.string.vkim_msg_delete),
    SPAM(R.string.vkim_msg_spam),
    PIN(R.string.vkim_msg_pin),
    UNPIN(R.string.vkim_msg_unpin)
}
