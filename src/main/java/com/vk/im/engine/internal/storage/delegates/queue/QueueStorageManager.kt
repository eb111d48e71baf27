package com.vk.im.engine.internal.storage.delegates.queue

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl

/** The storage area of queued commands; the engine keeps nothing there yet. */
class QueueStorageManager(private val env: CacheEnvironmentImpl)
