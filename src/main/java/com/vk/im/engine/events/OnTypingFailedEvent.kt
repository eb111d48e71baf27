package com.vk.im.engine.events

/** Telling the server that the user types in the dialog [dialogId] failed. */
class OnTypingFailedEvent(changerTag: Any?, val dialogId: Int) : Event(changerTag)
