/*
 * Removes one favorite from the fave_cache table and then, if it has a url, from FaveWebArchive.
 * FaveCache runs it on the io scheduler.
 */
package com.vk.fave

import com.vk.core.util.AppContextHolder
import com.vk.fave.entities.FaveItem
import com.dalsaza.lite.data.db.Database
import java.util.concurrent.Callable

internal class DeleteItemTask(private val item: FaveItem) : Callable<Unit> {

    override fun call(): Unit {
        deleteItem()
    }

    fun deleteItem() {
        val db = Database.getInst(AppContextHolder.context).writableDatabase
        db.beginTransaction()
        try {
            // Matches the row by the same unique key and type id that FaveCache.upsert writes.
            db.delete("fave_cache", "content_unique_key=? AND type_content=?", arrayOf(FaveConverter.getUniqueKey(item.favable, true), FaveConverter.toFaveType(item.favable).id))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }

        val url = FaveConverter.getUrl(item.favable)
        // The archive is touched only if the delete did not throw.
        if (url != null) FaveWebArchive.remove(url)
    }
}
