/*
 * Opens the app's SQLite file through one shared helper; the fave cache supplies the SQL for the
 * only table.
 */
package com.dalsaza.lite.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vk.fave.FaveCache;

/** The app's database; each cache's table is created here when the database is first made. */
public class Database extends SQLiteOpenHelper {
    private static Database instance;
    private final Context context;

    private Database(Context context) {
        // Schema version 1 with a null cursor factory; onCreate runs only when the file does not
        // exist yet.
        super(context, "vk.db", null, 1);
        this.context = context;
    }

    /** The one database of the application that [context] belongs to. */
    public static synchronized Database getInst(Context context) {
        Context app = context.getApplicationContext();
        // The helper is keyed by application context: a different context closes the old helper
        // first, and otherwise every call returns the same instance.
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new Database(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FaveCache.INSTANCE.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
