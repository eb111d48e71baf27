/*
 * Pages through the locally cached faves with one query on fave_cache.
 */
package com.vk.fave

import com.dalsaza.lite.data.db.Database
import com.vk.core.serialize.Serializer
import com.vk.core.sqlite.getBlob
import com.vk.core.util.AppContextHolder
import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveType
import java.util.concurrent.Callable

/** Reads [count] cached faves of [type] (of every type when null), newest first, skipping [offset]. */
internal class FetchFavesTask(private val type: FaveType?, private val offset: Int, private val count: Int) : Callable<FaveGetResult> {

    override fun call(): FaveGetResult {
        val db = Database.getInst(AppContextHolder.context).readableDatabase
        val items = ArrayList<FaveItem>()
        // A null type passes a null selection and null args, so every row matches. The limit uses
        // SQLite's "offset,count" form: offset 20 and count 10 read rows 21 to 30.
        db.query("fave_cache", arrayOf("content"), type?.let { "type_content=?" }, type?.let { arrayOf(it.id) },
                null, null, "timestamp DESC", "$offset,$count").use {
            // Rows whose blob deserializes to null are skipped, so a page can hold fewer than
            // count items.
            while (it.moveToNext()) {
                (Serializer.deserialize(it.getBlob("content"), FaveItem::class.java.classLoader) as FaveItem?)?.let(items::add)
            }
        }
        return FaveGetResult(items)
    }
}
