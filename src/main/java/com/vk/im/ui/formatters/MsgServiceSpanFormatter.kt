/*
 * Builds a service message from a string template. It replaces the {name} and {title} keys with
 * values and lays the caller's span objects over each inserted value.
 */
package com.vk.im.ui.formatters

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.vk.im.engine.models.users.UserSex
import com.vk.im.ui.R

/** The texts of service messages, with the given spans over the names and titles in them. */
class MsgServiceSpanFormatter(private val context: Context) {

    /** "[name] changed the chat title to [title]", worded for the member's [sex]. */
    fun formatTitleUpdate(name: String, sex: UserSex, nameSpans: List<Any>, title: String, titleSpans: List<Any>): CharSequence {
        // Only FEMALE picks the female wording; every other sex uses the default template.
        val template = if (sex == UserSex.FEMALE) R.string.vkim_msg_title_update_female else R.string.vkim_msg_title_update
        val out = SpannableStringBuilder(context.getString(template))
        put(out, "{name}", name, nameSpans)
        put(out, "{title}", title, titleSpans)
        return out
    }

    private fun put(out: SpannableStringBuilder, key: String, value: String, spans: List<Any>) {
        // The key is looked up after the earlier replacement has run, so its offsets match the
        // current text.
        val start = out.indexOf(key)
        out.replace(start, start + key.length, value)
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the value outside the span.
        spans.forEach { out.setSpan(it, start, start + value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
