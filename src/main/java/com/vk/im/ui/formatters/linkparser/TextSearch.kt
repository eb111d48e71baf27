/*
 * Character-level search helpers over CharSequence and Spannable: counting digits, testing whether
 * a range touches an existing span, and finding a char or substring by indexed scans.
 */
package com.vk.im.ui.formatters.linkparser

import android.text.Spannable

object TextSearch {

    fun countDigits(text: CharSequence): Int {
        if (text.isEmpty()) {
            return 0
        }

        return (0..text.length - 1).count {
            val char = text[it]

            char in '0'..'9'
        }
    }

    /**
     * Span ends are exclusive, so 1 is subtracted: a span over 3..7 covers 3..6, so start 6
     * matches and 7 does not. The result is true when start or end lands inside any span.
     */
    fun hasSpanAt(text: Spannable, start: Int, end: Int): Boolean {
        if (text.isEmpty()) {
            return false
        }

        return text.getSpans(0, text.length, Any::class.java).any {
            val spanStart = text.getSpanStart(it)
            val spanEnd = text.getSpanEnd(it) - 1

            val startIn = start in spanStart..spanEnd
            val endIn = end in spanStart..spanEnd

            startIn || endIn
        }
    }

    fun containsChar(text: CharSequence, char: Char) = when {
        text.isEmpty() -> false
        else -> (0..text.length - 1).any { text[it] == char }
    }

    fun containsSubstring(text: CharSequence, substr: CharSequence): Boolean {
        if(text.isEmpty() || substr.isEmpty()) {
            return false
        }

        if(substr.length > text.length) {
            return false
        }

        val first = substr[0]

        var fromIndex = 0
        // Each pass moves fromIndex forward by at least one, so n - m + 1 passes reach every
        // candidate start.
        for(i in 0..text.length - substr.length) {
            // skip chars that don't match the first char of substr
            while (fromIndex <= text.length - substr.length && text[fromIndex] != first) {
                fromIndex++
            }

            // substring search
            if(fromIndex <= text.length - substr.length) {
                // substr[0] already matched, so comparison begins at offset 1. For text "xab" and
                // substr "ab", fromIndex is 1 and start reaches end 3, so the result is true.
                var start = fromIndex + 1
                val end = fromIndex + substr.length
                var substrStart = 1

                while (start < end && text[start] == substr[substrStart]) {
                    start++
                    substrStart++
                }

                if(start == end) {
                    return true
                }

                fromIndex++
            }
        }

        return false
    }
}
