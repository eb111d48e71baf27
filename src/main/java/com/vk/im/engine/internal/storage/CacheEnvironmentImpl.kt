package com.vk.im.engine.internal.storage

import org.sqlite.database.sqlite.SQLiteDatabase

/** What every storage delegate works with: the database, its manager and the storage triggers. */
class CacheEnvironmentImpl(
        val storageManager: StorageManager,
        val db: SQLiteDatabase,
        val triggers: StorageTriggerFactory)
