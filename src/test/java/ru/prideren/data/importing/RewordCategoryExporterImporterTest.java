/*
 * Round-trips a category through RewordCategoryExporterImporter against a real WordsDatabase. Rows
 * are inserted directly into the categories, words, pictures and audios tables, the category is
 * exported to a .reword zip, and that file is imported back into an ImportedCategory. The imported
 * words and media are then compared with the original rows. Hand-made archives holding a data JSON
 * entry test the import side alone: a foreign flavor is refused, and a media name pointing outside
 * the archive yields no data.
 */
package ru.prideren.data.importing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import model.AudioData;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.repository.WordMediaRepository;
import ru.prideren.data.repository.WordsDatabase;
import transfer.ImportedCategory;
import transfer.WordWithMedia;

@RunWith(RobolectricTestRunner.class)
public class RewordCategoryExporterImporterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Writable database shared by the exporter's repository and the insert helper; it is closed
     * after each test.
     */
    private final SQLiteDatabase db = new WordsDatabase(context).getWritableDatabase();
    private final RewordCategoryExporterImporter exporter =
            new RewordCategoryExporterImporter(new WordMediaRepository(db), new AppPreferences(), context);
    private final List<Float> progress = new ArrayList<>();

    @After
    public void closeDatabase() {
        db.close();
    }

    /**
     * Takes column names and values in turn. Byte arrays are stored as blobs, null as null and
     * anything else as its string form, so custom 1 is stored as "1".
     */
    private long insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            if (value instanceof byte[]) values.put((String) columnsAndValues[i], (byte[]) value);
            else values.put((String) columnsAndValues[i], value == null ? null : value.toString());
        }
        return db.insertOrThrow(table, null, values);
    }

    @Test
    public void exportedCategoryImportsBackWithItsWordsAndMedia() {
        insert("categories", "id", "c1", "name", "Food: basics #2 100%", "icon", "ic_food", "source", "user", "custom", 1);
        // insert returns the new row id, which links the word's pictures and audios to it.
        long apple = insert("words", "category_id", "c1", "word", "사과", "translation", "apple", "transcription", "sagwa",
                "region", 82, "ext_source", "dict", "ext_source_id", "s-1", "parts_of_speech", 1);
        insert("pictures", "word_id", apple, "source", "user", "source_id", "h1", "custom", 1, "data", new byte[]{1, 2, 3});
        // The custom audio carries data; the stock audio a2 has none and comes back without data.
        insert("audios", "id", "a1", "word_id", apple, "variant", 2, "custom", 1, "data", new byte[]{9, 9});
        insert("audios", "id", "a2", "word_id", apple, "variant", 1, "custom", 0);
        long water = insert("words", "category_id", "c1", "word", "물", "translation", "water");
        // A dictionary picture with no data comes back referenced by its source id only.
        insert("pictures", "word_id", water, "source", "dict", "source_id", "42", "custom", 0);

        Uri exported = exporter.exportCategoryAsync("c1", progress::add).blockingGet();
        // The ':', '#' and '%' in the category name become '_' in the file name, giving "Food_
        // basics _2 100_.reword" in the export folder, while the imported name keeps the original
        // characters.
        assertTrue(exported.getPath().endsWith("/export/Food_ basics _2 100_.reword"));
        assertTrue(new File(exported.getPath()).exists());
        assertEquals(1f, progress.get(progress.size() - 1), 0f);

        progress.clear();
        // Importing the exported file gives a category marked both imported and custom.
        ImportedCategory imported = exporter.importFromUri(Uri.fromFile(new File(exported.getPath())), progress::add).blockingGet();
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        assertEquals("Food: basics #2 100%", imported.category.getName());
        assertEquals("ic_food", imported.category.getIcon());
        assertTrue(imported.category.isImported() && imported.category.isCustom());
        assertEquals(2, imported.words.size());

        WordWithMedia first = imported.words.get(0);
        assertEquals("사과", first.word.getWord());
        assertEquals("apple", first.word.getTranslation());
        assertEquals("sagwa", first.word.getTranscription());
        assertEquals(Long.valueOf(82), first.word.getRegion());
        assertEquals("s-1", first.word.getExtSourceId());
        assertEquals(Integer.valueOf(1), first.word.getPartsOfSpeech());
        assertArrayEquals(new byte[]{1, 2, 3}, first.picture.getData());
        assertTrue(first.picture.isCustom());
        // The audios come back in the order they were inserted: the custom one first with its
        // variant and data, then the stock one with no data.
        AudioData custom = first.audios.get(0);
        AudioData stock = first.audios.get(1);
        assertEquals("a1", custom.getId());
        assertEquals(Long.valueOf(2), custom.getVariant());
        assertArrayEquals(new byte[]{9, 9}, custom.getData());
        assertFalse(stock.isCustom());
        assertNull(stock.getData());

        WordWithMedia second = imported.words.get(1);
        assertEquals("42", second.picture.getSourceId());
        assertFalse(second.picture.isCustom());
        assertNull(second.picture.getData());
        assertTrue(second.audios.isEmpty());
    }

    /**
     * Writes a .reword zip with the given JSON as the entry named data, plus a one-byte entry
     * named secret that a word can use as a media file.
     */
    private Uri reword(String json) throws IOException {
        File file = new File(context.getCacheDir(), "other.reword");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("data"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("secret"));
            // write(int) stores the single byte 7.
            zip.write(7);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aFileOfAnotherFlavorIsRefusedBeforeAnyWord() throws IOException {
        Throwable error = null;
        try {
            // Flavor "english" fails with WrongFlavorException carrying that flavor, and the last
            // reported progress is at most 0.5.
            exporter.importFromUri(reword("{\"flavor\":\"english\",\"words\":[{\"wrd\":\"cat\"}]}"), progress::add).blockingGet();
        } catch (RewordCategoryExporterImporter.WrongFlavorException e) {
            error = e;
        }
        assertEquals("english", ((RewordCategoryExporterImporter.WrongFlavorException) error).flavor);
        assertTrue(progress.get(progress.size() - 1) <= 0.5f);
    }

    @Test
    public void aMediaNameOutsideTheArchiveReadsAsNoData() throws IOException {
        // A file named outside in the cache folder, so the "../outside" picture name points at
        // something that exists on disk.
        try (FileOutputStream outside = new FileOutputStream(new File(context.getCacheDir(), "outside"))) {
            outside.write(8);
        }
        // Flavor KOREAN is accepted. The picture named "../outside" gets no data, while the audio
        // named secret reads the archive's byte 7.
        ImportedCategory imported = exporter.importFromUri(reword("{\"flavor\":\"KOREAN\",\"words\":[{\"wrd\":\"cat\","
                + "\"pic_src\":\"user\",\"pic_id\":\"p\",\"pic_fn\":\"../outside\",\"aud\":[{\"id\":\"a\",\"fn\":\"secret\"}]}]}"), progress::add)
                .blockingGet();
        WordWithMedia word = imported.words.get(0);
        assertNull(word.picture.getData());
        // The picture is still marked custom even though it has no data.
        assertTrue(word.picture.isCustom());
        assertArrayEquals(new byte[]{7}, word.audios.get(0).getData());
    }
}
