/*
 * Singleton lookup over an EmojiTree filled once from EmojiGenerated; find searches a whole
 * sequence, and findInRange searches a start–end slice of text.
 */
package com.vk.emoji;

final class EmojiParser {
    private static volatile EmojiParser instance;

    private final EmojiTree tree = new EmojiTree();

    private EmojiParser() {
        EmojiGenerated.populate(tree);
    }

    public static EmojiParser getInstance() {
        // The volatile field plus a second null check inside the lock mean the tree is built only
        // once.
        if (instance == null) {
            synchronized (EmojiParser.class) {
                if (instance == null) {
                    instance = new EmojiParser();
                }
            }
        }
        return instance;
    }

    public EmojiTreeEntry find(CharSequence emoji) {
        return tree.find(emoji, 0, emoji.length());
    }

    public EmojiTreeEntry findInRange(CharSequence text, int start, int end) {
        return tree.find(text, start, end);
    }
}
