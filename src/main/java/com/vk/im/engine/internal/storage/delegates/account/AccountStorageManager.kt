package com.vk.im.engine.internal.storage.delegates.account

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl

/** The storage area of the account's own settings; the engine keeps nothing there yet. */
class AccountStorageManager(private val env: CacheEnvironmentImpl)
