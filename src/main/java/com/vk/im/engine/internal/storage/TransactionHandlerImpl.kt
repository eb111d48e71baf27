/*
 * Each call goes straight to the SQLiteDatabase, whose endTransaction commits only when
 * setTransactionSuccessful came first, and rolls back otherwise.
 */
package com.vk.im.engine.internal.storage

import org.sqlite.database.sqlite.SQLiteDatabase

class TransactionHandlerImpl(private val db: SQLiteDatabase) : TransactionHandler {
    override fun beginTransaction() = db.beginTransaction()

    override fun setTransactionSuccessful() = db.setTransactionSuccessful()

    override fun endTransaction() = db.endTransaction()
}
