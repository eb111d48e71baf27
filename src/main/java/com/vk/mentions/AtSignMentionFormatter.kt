/*
 * Writes "@", then "club" for a negative id or "id" otherwise, then the absolute id, a space and
 * the name in parentheses. For example, id -5 and name Ann give @club5 (Ann).
 */
package com.vk.mentions

/**
 * Формат вставки [@id(name)]
 */
class AtSignMentionFormatter : MentionFormatter {
    override fun format(span: MentionSpan, name: String) = buildString {
        append('@')
        append(if (span.id < 0) "club" else "id")
        append(Math.abs(span.id))
        append(" (")
        append(name)
        append(')')
    }
}
