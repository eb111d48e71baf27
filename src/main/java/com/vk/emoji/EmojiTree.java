/*
 * A character trie: add walks or creates one node per char and marks the last node with an entry.
 * find walks from a start position as far as the text matches and remembers the last marked node.
 */
package com.vk.emoji;

import java.util.HashMap;
import java.util.Map;

/** The known emoji as a tree of their characters, so a text is matched in one pass. */
final class EmojiTree {
    private static final class Node {
        final Map<Character, Node> next = new HashMap<>();
        EmojiTreeEntry entry;
    }

    private final Node root = new Node();

    void add(String code) {
        Node node = root;
        for (int i = 0; i < code.length(); i++) {
            Node child = node.next.get(code.charAt(i));
            if (child == null) {
                child = new Node();
                node.next.put(code.charAt(i), child);
            }
            node = child;
        }
        // Adding the same code twice just replaces the entry with an equal one.
        node.entry = new EmojiTreeEntry(code);
    }

    /** The longest emoji from {@code start} ending by {@code end}, or null: a heart followed by U+FE0F matches both characters. */
    EmojiTreeEntry find(CharSequence text, int start, int end) {
        Node node = root;
        EmojiTreeEntry found = null;
        for (int i = start; i < end; i++) {
            node = node.next.get(text.charAt(i));
            // A char with no child ends the walk, but an entry seen earlier is still returned, so
            // the longest full code wins.
            if (node == null) break;
            if (node.entry != null) found = node.entry;
        }
        return found;
    }
}
