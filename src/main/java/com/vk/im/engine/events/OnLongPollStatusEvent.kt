package com.vk.im.engine.events

/** A long-poll request succeeded ([isConnected]) or failed. */
class OnLongPollStatusEvent(val isConnected: Boolean) : Event(null)
