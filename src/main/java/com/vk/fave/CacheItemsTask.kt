/*
 * Writes a batch of faves to the local database in one transaction, then prunes old rows and
 * offline page copies. Each item is upserted, then every distinct type among the items is trimmed
 * once to MAX_PER_TYPE: three posts and an article trim twice.
 */
package com.vk.fave

import com.dalsaza.lite.data.db.Database
import com.vk.core.util.AppContextHolder
import com.vk.fave.entities.FaveItem
import java.util.concurrent.Callable

/** Caches a page of faves, keeps the newest [MAX_PER_TYPE] of each type and drops the pages of the rows that went. */
internal class CacheItemsTask(private val items: List<FaveItem>) : Callable<Unit> {

    override fun call() {
        val db = Database.getInst(AppContextHolder.context).writableDatabase
        db.beginTransaction()
        try {
            items.forEach { FaveCache.upsert(db, it) }
            items.map { FaveConverter.toFaveType(it.favable) }.toSet().forEach { FaveCache.evictOld(db, it, MAX_PER_TYPE) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Reached only when the transaction body ran without a throw; an exception inside the try
        // propagates after endTransaction rolls back.
        FaveWebArchive.retain(FaveCache.loadCachedKeys(db))
    }

    companion object {
        const val MAX_PER_TYPE = 100
    }
}
