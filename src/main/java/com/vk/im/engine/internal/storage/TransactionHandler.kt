/*
 * The order is begin, then setTransactionSuccessful only once the work succeeded, then
 * endTransaction in every case.
 */
package com.vk.im.engine.internal.storage

/** Begins, marks and ends the database transactions that StorageManager.runInTransaction runs. */
interface TransactionHandler {
    fun beginTransaction()

    fun setTransactionSuccessful()

    fun endTransaction()
}
