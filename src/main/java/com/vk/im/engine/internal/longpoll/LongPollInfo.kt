package com.vk.im.engine.internal.longpoll

/** Where the long poll stands in the server's event log. */
data class LongPollInfo(val pts: Long, val ts: Long)
