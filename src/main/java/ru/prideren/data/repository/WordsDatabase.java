/*
 * Opens and creates the app's SQLite file through SQLiteOpenHelper. onCreate builds the four
 * tables on first open, and words, pictures and audios each refer back to their parent by id.
 * WordMediaRepository reads these tables by column position, so any column change here must match
 * its queries.
 */
package ru.prideren.data.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database of categories, their words, and the words' pictures and recordings.
 */
public class WordsDatabase extends SQLiteOpenHelper {

    public WordsDatabase(Context context) {
        // At version 1, the helper calls onUpgrade only when this number is higher than the
        // version stored in the file.
        super(context, "words.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (id TEXT PRIMARY KEY, name TEXT, icon TEXT, source TEXT,"
                + " custom INTEGER NOT NULL DEFAULT 0, imported INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE words (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT NOT NULL REFERENCES categories(id),"
                + " word TEXT, translation TEXT, transcription TEXT, region INTEGER, ext_source TEXT, ext_source_id TEXT,"
                + " parts_of_speech INTEGER)");
        db.execSQL("CREATE TABLE pictures (id INTEGER PRIMARY KEY AUTOINCREMENT, word_id INTEGER NOT NULL REFERENCES words(id),"
                + " source TEXT, source_id TEXT, custom INTEGER NOT NULL DEFAULT 0, data BLOB)");
        db.execSQL("CREATE TABLE audios (id TEXT NOT NULL, word_id INTEGER NOT NULL REFERENCES words(id), variant INTEGER,"
                + " custom INTEGER NOT NULL DEFAULT 0, data BLOB)");
    }

    /**
     * Empty, so raising the version alone leaves existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
