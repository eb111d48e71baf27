package com.vk.im.engine.internal.storage.delegates.groups

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl

/** The storage area of groups; the engine keeps nothing there yet. */
class GroupsStorageManager(private val env: CacheEnvironmentImpl)
