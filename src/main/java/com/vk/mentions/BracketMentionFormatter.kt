/*
 * Uses the same prefix rule with brackets. For example, id 7 gives [id7|Ann] and id -5 gives
 * [club5|Ann].
 */
package com.vk.mentions

/**
 * Формат вставки ([id|name])
 */
class BracketMentionFormatter : MentionFormatter {
    override fun format(span: MentionSpan, name: String) = buildString {
        append('[')
        append(if (span.id < 0) "club" else "id")
        append(Math.abs(span.id))
        append('|')
        append(name)
        append(']')
    }
}
