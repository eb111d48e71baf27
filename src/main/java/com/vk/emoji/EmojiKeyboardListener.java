/*
 * Callback for a chosen emoji code; DEFAULT is a no-op listener callers can use instead of null.
 */
package com.vk.emoji;

public interface EmojiKeyboardListener {
    EmojiKeyboardListener DEFAULT = new EmojiKeyboardListener() {
        public void onEmojiSelected(String code) {
        }
    };

    void onEmojiSelected(String code);
}
