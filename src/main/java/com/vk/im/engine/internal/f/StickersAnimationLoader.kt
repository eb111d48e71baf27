package com.vk.im.engine.internal.f

/** Loads the animations of animated stickers for the message list; no message the engine keeps has a sticker yet. */
class StickersAnimationLoader
