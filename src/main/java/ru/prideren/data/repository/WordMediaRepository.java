/*
 * Reads the categories, words, pictures and audios tables that WordsDatabase creates, using raw
 * SQL with bound parameters. getCategory and getWords wrap their query in a Single, so it runs
 * only on subscription, on the caller's scheduler; getPicture and getAudios query at once on the
 * calling thread. Each cursor is closed by try-with-resources, and values are read by column
 * position, so each SELECT's column order must match its getters.
 */
package ru.prideren.data.repository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import io.reactivex.Single;
import model.AudioData;
import model.Category;
import model.PictureData;
import ru.prideren.data.entities.db.Word;
import sort.SortOrder;

/**
 * Reads categories, words and the words' pictures and recordings from the app's database.
 */
public class WordMediaRepository {
    private final SQLiteDatabase db;

    public WordMediaRepository(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Fails with NoSuchElementException when there is no such category; with importedOnly, a category
     * the user made counts as none.
     */
    public Single<Category> getCategory(String id, boolean importedOnly) {
        return Single.fromCallable(() -> {
            // The id is bound as a parameter; only the fixed imported clause is appended to the
            // SQL.
            try (Cursor c = db.rawQuery("SELECT name, icon, source, custom, imported FROM categories WHERE id = ?"
                    + (importedOnly ? " AND imported = 1" : ""), new String[]{id})) {
                if (!c.moveToFirst()) {
                    // Thrown inside fromCallable, so subscribers receive it as an error signal
                    // instead of a thrown exception.
                    throw new NoSuchElementException("No category " + id);
                }
                Category category = new Category();
                category.setName(c.getString(0));
                category.setIcon(c.getString(1));
                category.setSource(c.getString(2));
                // These are integer flags: any non-zero value counts as true.
                category.setCustom(c.getInt(3) != 0);
                category.setImported(c.getInt(4) != 0);
                return category;
            }
        });
    }

    public Single<List<Word>> getWords(String categoryId, SortOrder order) {
        return Single.fromCallable(() -> {
            List<Word> words = new ArrayList<>();
            try (Cursor c = db.rawQuery("SELECT id, word, translation, transcription, region, ext_source, ext_source_id,"
                    + " parts_of_speech FROM words WHERE category_id = ? ORDER BY id", new String[]{categoryId})) {
                while (c.moveToNext()) {
                    Word word = new Word();
                    word.setId(c.getLong(0));
                    word.setWord(c.getString(1));
                    word.setTranslation(c.getString(2));
                    word.setTranscription(c.getString(3));
                    // getLong would turn a NULL into 0, so the isNull check keeps a missing region
                    // as null.
                    word.setRegion(c.isNull(4) ? null : c.getLong(4));
                    word.setExtSource(c.getString(5));
                    word.setExtSourceId(c.getString(6));
                    word.setPartsOfSpeech(c.isNull(7) ? null : c.getInt(7));
                    words.add(word);
                }
            }
            return words;
        });
    }

    @Nullable
    public PictureData getPicture(Word word) {
        try (Cursor c = db.rawQuery("SELECT id, source, source_id, data, custom FROM pictures WHERE word_id = ?",
                new String[]{String.valueOf(word.getId())})) {
            // Only the first row is used when a word has several pictures.
            return c.moveToFirst() ? new PictureData(c.getLong(0), c.getString(1), c.getString(2), c.getBlob(3), c.getInt(4) != 0) : null;
        }
    }

    public List<AudioData> getAudios(Long wordId) {
        List<AudioData> audios = new ArrayList<>();
        // The audios table has no integer key of its own, so ordering by the implicit rowid
        // returns recordings in insertion order.
        try (Cursor c = db.rawQuery("SELECT id, custom, data, variant FROM audios WHERE word_id = ? ORDER BY rowid",
                new String[]{String.valueOf(wordId)})) {
            while (c.moveToNext()) {
                audios.add(new AudioData(c.getString(0), c.getInt(1) != 0, c.getBlob(2), c.isNull(3) ? null : c.getLong(3)));
            }
        }
        return audios;
    }

    /**
     * The picture's bytes, as getPicture read them; null when it has none.
     */
    @Nullable
    public ByteBuffer readPictureData(PictureData picture) {
        // ByteBuffer.wrap does not copy, so the buffer shares the picture's byte array.
        return picture.getData() == null ? null : ByteBuffer.wrap(picture.getData());
    }
}
