/*
 * A singleton that scans a text left to right, asks EmojiParser for an emoji at each position, and
 * marks each match with an EmojiSpan holding its code.
 */
package com.vk.emoji;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Marks the emoji of a text with {@link EmojiSpan}s, so that later passes (links, numbers) leave them alone. */
public final class Emoji {
    private static final Emoji INSTANCE = new Emoji();

    /** Marks one emoji in a text. */
    public static final class EmojiSpan {
        public final String code;

        EmojiSpan(String code) {
            this.code = code;
        }
    }

    private Emoji() {
    }

    public static Emoji getInstance() {
        return INSTANCE;
    }

    /** Always returns a new Spannable copy of the text, with the text's own spans kept. */
    public CharSequence replaceEmoji(CharSequence text) {
        Spannable out = new SpannableStringBuilder(text);
        EmojiParser parser = EmojiParser.getInstance();
        int i = 0;
        while (i < out.length()) {
            EmojiTreeEntry entry = parser.findInRange(out, i, out.length());
            if (entry == null) {
                i++;
                continue;
            }
            // The span runs from i for the code's length, and the scan resumes after it, so spans
            // never overlap. A position with no match advances by one char.
            int end = i + entry.code.length();
            out.setSpan(new EmojiSpan(entry.code), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = end;
        }
        return out;
    }
}
