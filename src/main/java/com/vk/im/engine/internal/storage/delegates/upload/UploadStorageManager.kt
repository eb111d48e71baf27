package com.vk.im.engine.internal.storage.delegates.upload

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl

/** The storage area of attachment uploads; the engine keeps nothing there yet. */
class UploadStorageManager(private val env: CacheEnvironmentImpl)
