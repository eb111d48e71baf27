/*
 * Wraps SQLiteOpenHelper. A new file gets every table in TABLES plus an owner row holding the
 * account id. When a file's version is below VERSION, onUpgrade drops all tables and builds them
 * again, so cached data never survives an upgrade.
 */
package com.vk.im.engine.internal.storage

import android.content.Context
import com.vk.im.engine.models.Member
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteOpenHelper

/** Creates the messenger's tables in the database file at [path]; the file belongs to the account [me]. */
class DatabaseOpenHelper(context: Context, path: String, private val me: Member) :
        SQLiteOpenHelper(context, path, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        TABLES.forEach { db.execSQL("CREATE TABLE $it") }
        // The owner id is written as text, since key_value holds only strings.
        db.execSQL("INSERT INTO key_value (key, value) VALUES ('owner', ?)", arrayOf(me.id.toString()))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = recreate(db)

    /** Drops every table and creates them empty. */
    fun resetDatabase() = recreate(writableDatabase)

    private fun recreate(db: SQLiteDatabase) {
        // Each definition starts with its table name, so substringBefore(' ') yields it, for
        // example "users". Dropping key_value also clears the long-poll pts and ts, the sequence
        // counter and the synced and list-complete flags.
        TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS " + it.substringBefore(' ')) }
        onCreate(db)
    }

    private companion object {
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, which empties
         * them.
         */
        const val VERSION = 3
        /**
         * The ON CONFLICT upserts of the message and user stores rely on msgs.vk_id UNIQUE and
         * users.id PRIMARY KEY. With an INTEGER PRIMARY KEY, rowid is the id column.
         * history_ranges has no key; mergeRange rewrites a dialog's ranges whole.
         */
        val TABLES = listOf(
                "key_value (key TEXT PRIMARY KEY, value TEXT)",
                "users (id INTEGER PRIMARY KEY, first_name TEXT, last_name TEXT, photos TEXT, update_time INTEGER, sex INTEGER)",
                "contacts (id INTEGER PRIMARY KEY, user_id INTEGER, name TEXT, phone TEXT)",
                "dialogs (id INTEGER PRIMARY KEY, is_chat INTEGER, title TEXT, members_count INTEGER, members TEXT," +
                        " admins TEXT, history_complete INTEGER, history_max_count INTEGER," +
                        " unread_count INTEGER, pinned_msg INTEGER, expired INTEGER)",
                "msgs (local_id INTEGER PRIMARY KEY AUTOINCREMENT, vk_id INTEGER UNIQUE, dialog_id INTEGER," +
                        " from_id INTEGER, time INTEGER, text TEXT, important INTEGER, action TEXT)",
                "history_ranges (dialog_id INTEGER, kind TEXT, range_start INTEGER, range_end INTEGER)")
    }
}
