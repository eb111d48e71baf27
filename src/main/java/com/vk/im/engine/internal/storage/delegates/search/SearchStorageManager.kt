package com.vk.im.engine.internal.storage.delegates.search

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl

/** The storage area of search results; the engine keeps nothing there yet. */
class SearchStorageManager(private val env: CacheEnvironmentImpl)
