package com.vk.im.engine.events

/** The stored data changed: what a screen shows from the storage should be read again. */
class OnCacheInvalidateEvent(changerTag: Any?) : Event(changerTag)
