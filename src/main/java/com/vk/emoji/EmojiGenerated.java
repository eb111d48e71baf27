/*
 * Feeds every known emoji code into an EmojiTree. The array order is free, since each code gets
 * its own path, and a code that starts with another stays a separate, longer match.
 */
package com.vk.emoji;

/** The table of emoji the parser knows. */
final class EmojiGenerated {
    private static final String[] CODES = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0D",
            "\uD83D\uDE0E", "\uD83D\uDE18", "\uD83D\uDE21", "\uD83D\uDE22", "\uD83D\uDE2D",
            "\uD83E\uDD14", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F",
            "\uD83D\uDD25", "\uD83C\uDF89", "\uD83D\uDC94", "\u2B50", "\u270C",
            "\u263A", "\u263A\uFE0F", "\u2764", "\u2764\uFE0F",
    };

    private EmojiGenerated() {
    }

    static void populate(EmojiTree tree) {
        for (String code : CODES) {
            tree.add(code);
        }
    }
}
