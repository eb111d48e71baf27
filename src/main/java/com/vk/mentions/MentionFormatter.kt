/*
 * Turns a picked span and a name into the text to insert.
 */
package com.vk.mentions

/** Writes a picked mention into the text being composed. */
interface MentionFormatter {
    fun format(span: MentionSpan, name: String): String
}
