/*
 * Builds small Anki package zips on disk and runs ApkgReader over them. extractAsync reads the
 * collection and records statistics for each note type. importWordsAsync turns the notes of the
 * mapped note types into a category of words with pictures and sounds, and resetAsync clears that
 * state along with the temporary folder. The tests rely on this order, since import works from
 * what extract left in the reader. Every reported progress value goes into a shared list, so the
 * tests can check where progress starts and ends.
 */
package ru.prideren.data.importing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import common.FileUtils;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.koreanwords.R;
import transfer.ImportedCategory;
import transfer.WordWithMedia;
import utils.ImageLoader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy mode decodes any bytes as a picture
public class ApkgReaderTest {

    /**
     * Two note types: 1001 has four fields and is used by every note built here, while 1002 has
     * one field and no notes, so the stats leave it out.
     */
    private static final String MODELS = "{\"1001\":{\"name\":\"Basic\",\"flds\":[{\"name\":\"Front\"},{\"name\":\"Back\"},"
            + "{\"name\":\"Picture\"},{\"name\":\"Sound\"}]},\"1002\":{\"name\":\"Unused\",\"flds\":[{\"name\":\"F\"}]}}";
    /**
     * The unit separator character, which joins a note's field values in the notes table.
     */
    private static final String SEP = "\u001f";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One reader per test; its state carries over from an extract to the next import or extract.
     */
    private final ApkgReader reader = new ApkgReader(context, new AppPreferences(), new ImageLoader(context));
    private final List<Float> progress = new ArrayList<>();

    /** Writes an .apkg into folder/deck.apkg holding the given entries; a note is its fields. */
    private Uri apkg(String folder, String collectionName, String... notes) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // A null name leaves the collection database out, giving a package that holds only media.
        if (collectionName != null) {
            File db = new File(context.getCacheDir(), "build.db");
            // Starts from an empty file, so tables from an earlier package are not reused.
            db.delete();
            SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
            sql.execSQL("CREATE TABLE col (models TEXT)");
            sql.execSQL("INSERT INTO col VALUES (?)", new Object[]{MODELS});
            sql.execSQL("CREATE TABLE notes (guid TEXT, mid INTEGER, flds TEXT, sfld TEXT)");
            for (int i = 0; i < notes.length; i++) {
                // Each note gets guid g0, g1 and so on, type 1001, and the same text as both its
                // fields and its sort field.
                sql.execSQL("INSERT INTO notes VALUES (?, 1001, ?, ?)", new Object[]{"g" + i, notes[i], notes[i]});
            }
            sql.close();
            entries.put(collectionName, Files.readAllBytes(db.toPath()));
        }
        // The media map ties zip entries 0, 1 and 2 to file names. Entry 0 is a real PNG from the
        // resources, 1 holds a few sound bytes, and 2 holds bytes that do not decode as an image.
        entries.put("media", "{\"0\":\"cat.png\",\"1\":\"cat.mp3\",\"2\":\"dog.png\"}".getBytes(StandardCharsets.UTF_8));
        entries.put("0", Files.readAllBytes(new File("src/main/res/drawable/ic_link.png").toPath()));
        entries.put("1", "meow".getBytes(StandardCharsets.UTF_8));
        entries.put("2", "not a picture".getBytes(StandardCharsets.UTF_8));
        // Each package sits in its own folder, and that folder's name becomes the category name on
        // import.
        File file = new File(new File(context.getCacheDir(), folder), "deck.apkg");
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
            }
        }
        return Uri.fromFile(file);
    }

    @Test
    public void importsTheWordsOfAnAnkiFileWithTheirPicturesAndSounds() throws IOException {
        // Three notes: cat with a picture and a sound; dog with a bold-tagged translation and a
        // picture that will not decode; and a note with an empty front.
        Uri file = apkg("Animals", "collection.anki2",
                "cat" + SEP + "кошка" + SEP + "<img src=\"cat.png\">" + SEP + "[sound:cat.mp3]",
                "dog" + SEP + "<b>собака</b>" + SEP + "<img src=\"dog.png\">" + SEP,
                "" + SEP + "без слова" + SEP + SEP);
        // Progress starts at 0 and extraction ends at 0.95; the import later reports up to 1.
        reader.extractAsync(file, progress::add).blockingAwait();
        assertEquals(0f, progress.get(0), 0.01f);
        assertEquals(0.95f, progress.get(progress.size() - 1), 0.001f);

        ApkgReader.ModelStats stats = reader.getNoteStats().get("1001");
        assertEquals(Collections.singleton("1001"), reader.getNoteStats().keySet());
        assertEquals("Basic", stats.getName());
        // The count includes the note with an empty front, and the type has two groups.
        assertEquals(3, stats.getCount());
        // Fields are sorted by their content: Front and Back as text, Picture as image and Sound
        // as sound; the order of the text fields is not checked.
        assertEquals(Set.of("Front", "Back"), new HashSet<>(stats.textFields));
        assertEquals(List.of("Picture"), stats.getImageFields());
        assertEquals(List.of("Sound"), stats.getSoundFields());
        assertEquals(2, stats.getGroups().size());

        progress.clear();
        // Maps type 1001 to a converter that takes the word from Front and the translation from
        // Back, together with the picture and sound fields.
        Map<String, ApkgReader.NoteTypeMapping> mapping = Map.of("1001",
                new ApkgReader.NoteTypeMapping(new FieldNoteConverter("Front", "Back"), "Picture", "Sound"));
        ImportedCategory result = reader.importWordsAsync(mapping, progress::add).blockingGet();
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        assertEquals("Animals", result.category.getName());
        assertTrue(result.category.isCustom());
        assertEquals("anki", result.category.getSource());
        // Only two words come out, because the note with an empty front yields none.
        assertEquals(2, result.words.size());

        WordWithMedia cat = result.words.get(0);
        assertEquals("cat", cat.word.getWord());
        assertEquals("кошка", cat.word.getTranslation());
        // The imported picture is marked "user" and identified by the hash of the decoded bitmap,
        // while the audio id is the hash of its raw bytes.
        assertEquals("user", cat.picture.getSource());
        assertEquals(FileUtils.hashBitmap(cat.bitmap), cat.picture.getSourceId());
        assertArrayEquals("meow".getBytes(StandardCharsets.UTF_8), cat.audios.get(0).getData());
        assertEquals(FileUtils.hashBytes("meow".getBytes(StandardCharsets.UTF_8)), cat.audios.get(0).getId());
        WordWithMedia dog = result.words.get(1);
        // HTML tags are stripped from the translation, and a picture that fails to decode leaves
        // both picture and bitmap null.
        assertEquals("собака", dog.word.getTranslation());
        assertNull(dog.picture);
        assertNull(dog.bitmap);
        assertTrue(dog.audios.isEmpty());

        reader.resetAsync().blockingAwait();
        assertTrue(reader.getNoteStats().isEmpty());
        // Reset also deletes the anki_tmp folder beside the app's databases.
        assertFalse(new File(context.getDatabasePath("x").getParent(), "anki_tmp").exists());
    }

    private String failure(Uri file) {
        // The Completable's blockingGet returns the error instead of throwing it, and gives null
        // on success.
        Throwable error = reader.extractAsync(file, progress::add).blockingGet();
        assertNotNull(error);
        return error.getMessage();
    }

    @Test
    public void refusesFilesItCannotImport() throws IOException {
        // A collection.anki21b package is refused with a message mentioning "Support older Anki
        // versions". A collection with no notes, or a package with no collection at all, gives the
        // no-words message.
        assertTrue(failure(apkg("a", "collection.anki21b")).contains("Support older Anki versions"));
        String noWords = context.getString(R.string.import_words_error_message_no_words);
        assertEquals(noWords, failure(apkg("b", "collection.anki2")));
        assertEquals(noWords, failure(apkg("c", null)));
        // A later file is read from a clean start.
        reader.extractAsync(apkg("d", "collection.anki21", "a" + SEP + "b" + SEP + SEP), progress::add).blockingAwait();
        // Only the one new note is counted, none from the earlier packages.
        assertEquals(1, reader.getNoteStats().get("1001").getCount());
    }
}
