/* Stand-in for the native library "sqliteX" of the SQLite Android bindings (org.sqlite.database).
 * StorageManager loads it with System.loadLibrary; the stub classes in stubs/org/sqlite/database hand
 * every call on to Android's own SQLite, so this library holds no code. */
