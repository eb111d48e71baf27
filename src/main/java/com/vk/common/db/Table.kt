/*
 * Collects column definitions and joins them into one statement; createSql can be called at any
 * time to render what has been added so far.
 */
package com.vk.common.db

/** Builds a CREATE TABLE statement column by column; primaryKey and autoIncrement apply to the last column added. */
class Table(private val name: String) {
    private val columns = ArrayList<String>()

    fun withInteger(column: String) = with(column, "INTEGER")

    fun withBlob(column: String) = with(column, "BLOB")

    fun withText(column: String) = with(column, "TEXT")

    fun withLong(column: String) = with(column, "long")

    fun primaryKey() = appendToLast("PRIMARY KEY")

    fun autoIncrement() = appendToLast("AUTOINCREMENT")

    fun createSql() = "CREATE TABLE IF NOT EXISTS $name (${columns.joinToString(", ")})"

    private fun with(column: String, type: String) = apply { columns += "$column $type" }

    /**
     * Needs at least one column, since size - 1 is -1 on an empty list. For example,
     * withInteger("_id").primaryKey().autoIncrement() gives "_id INTEGER PRIMARY KEY
     * AUTOINCREMENT".
     */
    private fun appendToLast(modifier: String) = apply { columns[columns.size - 1] += " $modifier" }
}
