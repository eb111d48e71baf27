/*
 * Two states: animated stickers either play or stay paused.
 */
package com.vk.im.ui.views.sticker

/** Whether the animated stickers of a list play or stand still. */
enum class StickerAnimationState {
    PLAY,
    PAUSE
}
