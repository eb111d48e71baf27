package com.vk.im.engine.events

/** Sending a message to the dialog [dialogId] failed. */
class OnMsgFailedEvent(changerTag: Any?, val dialogId: Int) : Event(changerTag)
