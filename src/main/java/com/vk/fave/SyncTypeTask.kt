package com.vk.fave

import com.vk.core.util.AppContextHolder
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveType
import com.dalsaza.lite.data.db.Database
import com.dalsaza.lite.utils.L
import java.util.concurrent.Callable

internal class SyncTypeTask internal constructor(private val type: FaveType?, private val items: List<FaveItem>) : Callable<Unit> {

    override fun call(): Unit {
        syncItemsForType()
    }

    fun syncItemsForType() {
        val db = Database.getInst(AppContextHolder.context).writableDatabase
        db.beginTransaction()
        try {
            // Old rows of the type go first, so afterwards the cache holds only the given items
            // for it; a null type wipes all types.
            FaveCache.deleteByType(db, type)
            items.forEach {
                FaveCache.upsert(db, it)
            }
            db.setTransactionSuccessful()
        } catch (e: Throwable) {
            // Errors are logged and not rethrown, so the caller always sees success; the failed
            // sync is rolled back and the old rows stay.
            L.e("Error sync cache with " + type, e)
        } finally {
            db.endTransaction()
        }
    }
}
