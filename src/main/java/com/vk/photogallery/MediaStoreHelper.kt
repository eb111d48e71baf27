/*
 * Reads the device's image store into an album of content URIs. load queries on an io thread and
 * delivers on the main thread; each subscription runs the query again.
 */
package com.vk.photogallery

import android.content.ContentUris
import android.provider.MediaStore
import com.vk.core.util.AppContextHolder
import com.vk.mediastore.system.MediaStoreEntry
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MediaStoreAlbum(val id: Int, private val entries: List<MediaStoreEntry>) {
    fun getEntries() = entries
}

object MediaStoreHelper {
    /** The album's pictures, newest first, read off the main thread; album 0 holds them all. */
    fun load(albumId: Int): Observable<MediaStoreAlbum> = Observable.fromCallable {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val entries = ArrayList<MediaStoreEntry>()
        val where = if (albumId == 0) null else MediaStore.Images.Media.BUCKET_ID + "=?"
        // A null cursor skips the block and yields an empty album; use closes the cursor when
        // reading ends.
        AppContextHolder.context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media._ID), where,
                where?.let { arrayOf(albumId.toString()) }, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use {
            // Only the row id is read and appended to the images URI, so row 42 becomes that URI
            // ending in /42.
            while (it.moveToNext()) entries.add(MediaStoreEntry(ContentUris.withAppendedId(uri, it.getLong(0))))
        }
        MediaStoreAlbum(albumId, entries)
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
