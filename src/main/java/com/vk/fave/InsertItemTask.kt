/*
 * Writes one favorite into fave_cache through FaveCache.upsert inside a transaction, then archives
 * its url.
 */
package com.vk.fave

import com.vk.core.util.AppContextHolder
import com.vk.fave.entities.FaveItem
import com.dalsaza.lite.data.db.Database
import java.util.concurrent.Callable

internal class InsertItemTask(private val item: FaveItem) : Callable<Unit> {

    override fun call(): Unit {
        insertItem()
    }

    fun insertItem() {
        val db = Database.getInst(AppContextHolder.context).writableDatabase
        db.beginTransaction()
        try {
            FaveCache.upsert(db, item)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

        val url = FaveConverter.getUrl(item.favable)
        // The url is archived only if the upsert did not throw; an exception escapes call and
        // skips this step.
        if (url != null) FaveWebArchive.archive(url)
    }
}
