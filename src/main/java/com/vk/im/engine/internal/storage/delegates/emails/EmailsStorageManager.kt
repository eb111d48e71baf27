package com.vk.im.engine.internal.storage.delegates.emails

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl

/** The storage area of e-mail members; the engine keeps nothing there yet. */
class EmailsStorageManager(private val env: CacheEnvironmentImpl)
