/*
 * Stand-in for SQLiteDatabase of the SQLite Android bindings (org.sqlite.database), which no registry
 * serves. It hands every call on to Android's own SQLiteDatabase.
 */
package org.sqlite.database.sqlite;

import android.database.Cursor;

/**
 * Runs on the device's built-in SQLite, unlike the real bindings, which bundle their own SQLite
 * library.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }
}
