/*
 * Holds one emoji's characters in a final field fixed at construction.
 */
package com.vk.emoji;

/** One emoji the parser knows: its characters. */
final class EmojiTreeEntry {
    final String code;

    EmojiTreeEntry(String code) {
        this.code = code;
    }
}
