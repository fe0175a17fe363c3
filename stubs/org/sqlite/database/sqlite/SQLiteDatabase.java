package org.sqlite.database.sqlite;

import android.database.Cursor;

/**
 * Stand-in for SQLite's own Android bindings (not served here): hands every call on to the
 * platform's android.database.sqlite.SQLiteDatabase.
 */
public class SQLiteDatabase {
    private final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public void close() {
        database.close();
    }
}
