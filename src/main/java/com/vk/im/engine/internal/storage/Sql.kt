/*
 * Thin extensions over SQLiteDatabase. select binds every argument as its toString text and closes
 * the cursor through use, even when row throws. exec passes its arguments to execSQL unchanged.
 */
package com.vk.im.engine.internal.storage

import android.database.Cursor
import org.sqlite.database.sqlite.SQLiteDatabase

/** The rows [sql] selects with [args] bound, each read by [row]. */
internal fun <T> SQLiteDatabase.select(sql: String, vararg args: Any, row: (Cursor) -> T): List<T> =
        rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { cursor ->
            val rows = ArrayList<T>()
            while (cursor.moveToNext()) rows += row(cursor)
            rows
        }

internal fun SQLiteDatabase.exec(sql: String, vararg args: Any?) = execSQL(sql, args)
