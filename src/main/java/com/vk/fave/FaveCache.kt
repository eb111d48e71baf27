/*
 * A local SQLite cache of favorites in the fave_cache table, with one serialized FaveItem per row.
 * Each row is stored with its unique key, type id, owner id and timestamp. The public methods wrap
 * Callable tasks in Observables that run on the io scheduler, and results of reads are delivered
 * on the main thread. The internal helpers take an open database and are called by those tasks
 * inside their transactions. Rows are identified by the pair of unique key and type id.
 */
package com.vk.fave

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns
import com.vk.common.db.Table
import com.vk.core.serialize.Serializer
import com.vk.core.sqlite.getBlob
import com.vk.core.sqlite.getLongOrNull
import com.vk.dto.common.Favable
import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveType
import com.vk.fave.entities.FavesWithPages
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object FaveCache {

    /**
     * Only _ID carries a key constraint, so the unique key and type pair is kept unique by upsert,
     * which updates an existing row before it inserts.
     */
    fun createTableSql(): String {
        return Table("fave_cache")
                .withInteger(BaseColumns._ID)
                .primaryKey()
                .autoIncrement()
                .withBlob("content")
                .withText("content_unique_key")
                .withText("type_content")
                .withLong("owner_id")
                .withLong("timestamp")
                .createSql()
    }

    fun cacheFave(favable: Favable) {
        val item = FaveConverter.toFaveItem(favable)
        cacheItem(item)
    }

    fun cacheItems(items: List<FaveItem>) {
        // The write runs in the background; the caller gets no completion or result.
        Observable.fromCallable(CacheItemsTask(items))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    /**
     * Deletes every row of the type, or every row when type is null, then upserts the items in one
     * transaction.
     */
    fun syncItems(items: List<FaveItem>, type: FaveType?) {
        Observable.fromCallable(SyncTypeTask(type, items))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    fun getFaves(offset: Int, count: Int): Observable<FavesWithPages> {
        // Passes a null type, then maps the result into FavesWithPages.
        return getFaves(offset, count, null)
                .map(ToFavesWithPages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getFaves(offset: Int, count: Int, type: FaveType?): Observable<FaveGetResult> {
        return Observable.fromCallable(FetchFavesTask(type, offset, count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun cacheItem(item: FaveItem) {
        // The favable's current isFaved state decides whether the item is written or removed.
        if (item.favable.isFaved) {
            saveInBackground(item)
        } else {
            removeInBackground(item)
        }
    }

    private fun saveInBackground(item: FaveItem) {
        val task = InsertItemTask(item)
        Observable.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private fun removeInBackground(item: FaveItem) {
        val task = DeleteItemTask(item)
        Observable.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    /** Urls of the cached articles and links */
    internal fun loadCachedKeys(database: SQLiteDatabase): Set<String> {
        // Only ARTICLE and LINK rows are read.
        val types = arrayOf(FaveType.ARTICLE.id, FaveType.LINK.id)
        val cursor = database.query("fave_cache", arrayOf("content"), "type_content=? OR type_content=?", types, null, null, null)
        return if (cursor != null) {
            val result = ArrayList<String>(cursor.count)
            cursor.use {
                if (it.moveToFirst()) {
                    while (!it.isAfterLast) {
                        // Each blob is deserialized back into a FaveItem; a null item or a null
                        // url skips the row.
                        val item = (Serializer.deserialize(it.getBlob("content"), FaveItem::class.java.classLoader) as FaveItem?)
                                ?.favable
                                ?.let { favable -> FaveConverter.getUrl(favable) }
                        if (item != null) {
                            result.add(item)
                        }
                        it.moveToNext()
                    }
                }
            }
            // Turning the list into a set drops duplicate urls.
            result.toSet()
        } else {
            // A null cursor gives an empty set.
            emptySet()
        }
    }

    internal fun upsert(database: SQLiteDatabase, item: FaveItem) {
        val cv = ContentValues()
        val type = FaveConverter.toFaveType(item.favable).id
        val key = FaveConverter.getUniqueKey(item.favable, true)
        cv.put("content", Serializer.serialize(item))
        cv.put("content_unique_key", key)
        cv.put("type_content", type)
        cv.put("owner_id", FaveConverter.getOwnerId(item.favable))
        cv.put("timestamp", item.timestamp)

        // Update first: an existing key and type row is rewritten in place and keeps its _ID. Only
        // when 0 rows match is a new row inserted.
        val updated = database.update("fave_cache", cv, "content_unique_key=? AND type_content=?", arrayOf(key, type))
        if (updated != 0) {
            return
        }

        insertOrReplace(database, cv)
    }

    private fun insertOrReplace(database: SQLiteDatabase, cv: ContentValues) {
        database.insertWithOnConflict("fave_cache", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
    }

    internal fun deleteByType(database: SQLiteDatabase, type: FaveType?) {
        // A null type leaves selection and args null, and that deletes every row in the table.
        val args = type?.let { arrayOf(it.id) }
        val selection = type?.let { "type_content=?" }
        database.delete("fave_cache", selection, args)
    }

    private fun deleteOlderThan(database: SQLiteDatabase, type: FaveType, timestamp: Long) {
        // The comparison is strict, so rows whose timestamp equals the cutoff survive, and ties
        // can leave more than offset rows.
        database.delete("fave_cache", "timestamp < ? AND type_content=?", arrayOf(timestamp.toString(), type.id))
    }

    /** Timestamp of the offset-th newest entry of the type */
    private fun findLatestTimestamp(database: SQLiteDatabase, type: FaveType, offset: Int): Long? {
        // The limit string skips offset - 1 rows and takes one. For offset 20 it is "19,1", which
        // gives the 20th newest timestamp. An empty result gives null.
        return database.query("fave_cache", arrayOf("timestamp"), "type_content=?", arrayOf(type.id), null, null, "timestamp DESC", "${offset - 1},1")
                ?.use { c ->
                    if (c.moveToFirst()) {
                        c.getLongOrNull("timestamp")
                    } else {
                        null
                    }
                }
    }

    /** Keeps only the newest offset entries of the type */
    internal fun evictOld(database: SQLiteDatabase, type: FaveType, offset: Int) {
        // With 25 rows and offset 20, rows older than the 20th newest are deleted. With fewer than
        // offset rows nothing is deleted.
        findLatestTimestamp(database, type, offset)?.let { deleteOlderThan(database, type, it) }
    }

    fun clear() {
        // The table wipe is queued in the background, but the web archive is cleared right away on
        // the calling thread.
        syncItems(emptyList(), null)
        FaveWebArchive.clear()
    }
}
