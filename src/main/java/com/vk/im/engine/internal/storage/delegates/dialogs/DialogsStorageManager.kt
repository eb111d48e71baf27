package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl

class DialogsStorageManager(env: CacheEnvironmentImpl) {
    val dialogsEntryStorageManager = DialogsEntryStorageManager(env)
}
