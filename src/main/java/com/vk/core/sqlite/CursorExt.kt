package com.vk.core.sqlite

import android.database.Cursor

/** The column's bytes, or null when it holds NULL. */
fun Cursor.getBlob(column: String): ByteArray? = getBlob(getColumnIndexOrThrow(column))

/** The column's value, or null when it holds NULL. */
fun Cursor.getLongOrNull(column: String): Long? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }
