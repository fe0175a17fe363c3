/*
 * Imports an Anki package in two phases that share the reader's fields. extract unzips the archive
 * into a temporary directory and inverts the media manifest. It then moves the collection database
 * into the app database directory and parses the note models from it. Finally it scans every note
 * to sort each model's fields into text, image and sound fields, counting notes and keeping a few
 * samples per model. After the caller picks mappings from getNoteStats, loadWords re-reads the
 * notes, converts each one, loads its linked image and audio files and builds an ImportedCategory,
 * relying on the database, models, noteStats and mediaNames that extract left behind; reset
 * deletes the files and closes the handles.
 */
package ru.prideren.data.importing;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import common.FileUtils;
import common.ProgressListener;

import io.reactivex.Completable;
import io.reactivex.Single;

import model.AudioData;
import model.Category;
import model.PictureData;

import images.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import transfer.ImportedCategory;
import transfer.WordWithMedia;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.koreanwords.R;

import utils.BitmapUtils;
import utils.ImageLoader;
import util.ArchiveUtils;

import words.WordParser;

public class ApkgReader {
    /**
     * Opens an already extracted collection file by its bare name at version 1; creating and
     * upgrading do nothing, so the schema is whatever the package holds.
     */
    private static class CollectionHelper extends SQLiteOpenHelper {
        public CollectionHelper(Context context, String filename) {
            super(context, filename, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Group 1 captures a double-quoted src value that directly follows the tag name, e.g. <img
     * src="a.jpg" class="x"> yields a.jpg; matching ignores case.
     */
    private static final Pattern IMG_PATTERN = Pattern.compile("<img\\s+src\\s*=\\s*\"([^\"]*?)\"[^>]*?>", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 captures the file name inside a sound tag, e.g. [sound:hello.mp3] yields hello.mp3.
     */
    private static final Pattern SOUND_PATTERN = Pattern.compile("\\[sound:([^\\]]+)\\]", Pattern.CASE_INSENSITIVE);
    private final Context context;
    private final AppPreferences prefs;
    private final String databaseDir;
    private final String tempDir;
    private Map<String, ApkgModelJson> models;
    private CollectionHelper helper;
    private final ImageLoader imageLoader;
    private SQLiteDatabase database;
    private Uri collectionUri;
    /**
     * Keyed by model id as a decimal string; once extract finishes it holds only models with at
     * least one note.
     */
    private Map<String, ModelStats> noteStats = new HashMap<>();
    /**
     * Maps a media name as written in note fields to the name of the extracted file in tempDir,
     * built by swapping the keys and values of the manifest.
     */
    private Map<String, String> mediaNames;

    /**
     * Per-model summary built by extract; each field name appears at most once per list, in
     * first-seen order, and one field may sit in several lists.
     */
    public static class ModelStats {
        final String name;
        int count; // TOTAL NOTES COUNT
        final List<NoteData> groups = new ArrayList<>(); // LOAD A FEW TESTING CARDS FOR EACH MODEL
        final List<String> textFields = new ArrayList<>(); // ONLY TEXT FIELDS
        final List<String> imageFields = new ArrayList<>(); // ONLY IMAGE FIELDS
        final List<String> soundFields = new ArrayList<>(); // ONLY SOUND FIELDS

        public ModelStats(String name) {
            this.name = name;
        }

        public List<String> getSoundFields() {
            return soundFields;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public List<String> getImageFields() {
            return imageFields;
        }

        public List<NoteData> getGroups() {
            return groups;
        }
    }

    /**
     * Gson target for one entry of the models JSON; readNote pairs the i-th value of a note with
     * flds.get(i), so this list's order must match the note's value order.
     */
    @SuppressWarnings("unused")
    public static class ApkgModelJson {
        @SerializedName("flds")
        public final List<ApkgField> flds;
        @SerializedName("name")
        public final String name;

        public ApkgModelJson(List<ApkgField> flds, String name) {
            this.flds = flds;
            this.name = name;
        }

    }

    @SuppressWarnings("unused")
    public static class ApkgField {
        @SerializedName("name")
        public String name;
    }


    /**
     * Import choice for one model: the converter builds the Word, and a null image or sound field
     * name skips that kind of media.
     */
    @SuppressWarnings("unused")
    public static class NoteTypeMapping {
        public final NoteConverter converter;
        public final String imageFieldName;
        public final String soundFieldName;

        public NoteTypeMapping(NoteConverter converter, String imageFieldName, String soundFieldName) {
            this.imageFieldName = imageFieldName;
            this.soundFieldName = soundFieldName;
            this.converter = converter;
        }
    }

    /**
     * One note's content keyed by field name; an image field keeps only its first picture, while a
     * sound field keeps every resolved file in tag order.
     */
    public static class NoteData {
        public final Map<String, String> texts;
        public final Map<String, Uri> images;
        public final Map<String, List<Uri>> sounds;
        public final String noteId;

        public NoteData(Map<String, String> texts,
                        Map<String, Uri> images,
                        Map<String, List<Uri>> sounds,
                        String noteId) {
            this.texts = texts;
            this.images = images;
            this.sounds = sounds;
            this.noteId = noteId;
        }
    }

    @SuppressWarnings("WeakerAccess")
    ApkgReader(Context context, AppPreferences prefs, ImageLoader imageLoader) {
        this.context = context;
        this.prefs = prefs;
        this.imageLoader = imageLoader;
        // Only the parent directory of the returned path is used, so the file name passed in does
        // not matter.
        databaseDir = context.getDatabasePath("whatever").getParent();
        tempDir = databaseDir + "/anki_tmp";
        System.loadLibrary("sqliteX");
    }

    /**
     * Deletes the unpacked files and both possible collection copies, closes the database before
     * its helper and clears the stats; models and mediaNames keep their old values until the next
     * extract replaces them.
     */
    private void reset() {
        // delete unzipped files
        FileUtils.delete(new File(tempDir));
        // delete just in case
        FileUtils.delete(new File(databaseDir, "collection.anki21"));
        FileUtils.delete(new File(databaseDir, "collection.anki2"));

        if (database != null) {
            database.close();
            database = null;
        }
        if (helper != null) {
            helper.close();
            helper = null;
        }
        collectionUri = null;
        noteStats.clear();
    }

    /**
     * totalCount sums the note counts of models with a non-null mapping, e.g. mapped models with
     * 40 and 10 notes give 50, so the fifth added word reports 0.1; skipped notes do not advance
     * the counter, so the final 1.0 call closes any gap.
     */
    private ImportedCategory loadWords(Map<String, NoteTypeMapping> modelMap, ProgressListener progressCallback) throws Exception {
        int totalCount = 0;
        for (Map.Entry<String, NoteTypeMapping> e : modelMap.entrySet()) {
            if (e.getValue() != null) {
                ModelStats stats = noteStats.get(e.getKey());
                totalCount += stats != null ? stats.count : 0;
            }
        }
        WordParser wordParser = prefs.getWordParser();
        List<WordWithMedia> wordData = new ArrayList<>();

        progressCallback.onProgress(0.0f);
        int counter = 0;

        // Same query and order as in extract, so notes come back in sort-field order.
        Cursor c = database.rawQuery("SELECT guid, mid, flds FROM notes ORDER BY sfld", null);
        while (c.moveToNext()) {
            // The model id is turned into the same decimal-string key used by models and
            // noteStats.
            NoteTypeMapping mapping = modelMap.get(Long.valueOf(c.getLong(1)).toString());
            if (mapping == null) continue; // this word was not selected for import

            NoteData data = readNote(c);
            if (data == null) continue;

            // create word
            Word w = mapping.converter.convert(data, wordParser);
            // A note is dropped when the converter yields no word or the parser finds no
            // translation.
            if (TextUtils.isEmpty(w.getWord()) || TextUtils.isEmpty(wordParser.getTranslation(w))) continue;

            // get image
            PictureData image = null;
            Bitmap source = null;
            // Any failure while loading, resizing or hashing the picture is swallowed, so the word
            // is still added without PictureData; source may still hold the loaded or resized
            // bitmap.
            if (mapping.imageFieldName != null) {
                Uri uri = data.images.get(mapping.imageFieldName);
                if (uri != null) {
                    ImageRequest call = new ImageRequest("user", uri.toString(), null);
                    try {
                        source = imageLoader.load(call).blockingGet();
                        source = BitmapUtils.resize(source);
                        String hash = FileUtils.hashBitmap(source);
                        if (hash != null) {
                            image = new PictureData(null, "user", hash, null, true);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            // get sounds
            List<AudioData> sounds = new ArrayList<>();
            if (mapping.soundFieldName != null) {
                List<Uri> uris = data.sounds.get(mapping.soundFieldName);
                if (uris != null && !uris.isEmpty()) {
                    for (Uri uri : uris) {
                        // Each sound file is read fully into memory in 1 KB chunks and keyed by
                        // its hash; an IOException skips only that file.
                        try (InputStream in = context.getContentResolver().openInputStream(uri);
                             ByteArrayOutputStream stream = new ByteArrayOutputStream()) {
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = in.read(buffer)) > 0) {
                                stream.write(buffer, 0, bytesRead);
                            }
                            buffer = stream.toByteArray();
                            String md5 = FileUtils.hashBytes(buffer);
                            if (md5 != null) {
                                sounds.add(new AudioData(md5, true, buffer, null));
                            }
                        } catch (IOException ignored) {
                        }
                    }
                }
            }

            // add word
            wordData.add(new WordWithMedia(w, image, source, sounds));

            // progress
            counter++;
            // The guard avoids dividing by zero when no mapped model has notes.
            if (totalCount > 0) progressCallback.onProgress((float) counter / totalCount);
        }

        c.close();

        progressCallback.onProgress(1.0f); // SET PROGRESS TO 100%

        Category category = new Category();
        // The category is named after the folder holding the picked file, falling back to "anki"
        // when no name is found.
        String parentDirectoryName = FileUtils.getParentDirectoryName(collectionUri, false, context);
        wordParser.setCategoryName(category, parentDirectoryName == null ? "anki" : parentDirectoryName);
        category.setCustom(true);
        category.setSource("anki");

        return new ImportedCategory(category, wordData);
    }

    /**
     * Scales a phase's own 0..1 progress into its share of the whole, e.g. half the unzip with a
     * 0.7 share reports 0.35.
     */
    private static void reportProgress(ProgressListener callback, float progressReader, float progress) {
        callback.onProgress(progressReader * progress);
    }

    /**
     * Unzipping takes progress from 0 to 0.7, then each later step adds 0.3 / 6 = 0.05; after the
     * database is moved, progressCounter 1 gives 1/6 * 0.3 + 0.7 = 0.75, and the last report uses
     * counter 5, giving 0.95.
     */
    private void extract(Uri file, ProgressListener progressCallback) throws Exception {
        float progressReader = 0.7f; // 70% is loading the ZIP

        this.collectionUri = file;

        // extract Zip
        new File(tempDir).mkdirs();
        ArchiveUtils.extract(tempDir, file,
                progress -> reportProgress(progressCallback, progressReader, progress),
                context);
        // A collection.anki21b file means the newer format, which this reader cannot open, so
        // everything is cleaned up and the user is asked for a legacy export.
        if (new File(tempDir, "collection.anki21b").exists()) {
            reset();
            throw new Exception("Please export the file with \"Support older Anki versions\" if you use the latest version of Anki.");
        }

        // read manifest
        Map<String, String> media;
        // The media file is a JSON object read into a String-to-String map and then inverted into
        // mediaNames.
        try (JsonReader mediaReader = new JsonReader(new FileReader(new File(tempDir, "media")))) {
            media = new Gson().fromJson(mediaReader, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        this.mediaNames = new HashMap<>();
        for (Map.Entry<String, String> e : media.entrySet()) {
            mediaNames.put(e.getValue(), e.getKey());
        }

        // load database
        int progressCounter = 0;
        progressCallback.onProgress((float) 0 / 6 * 0.3f + progressReader);
        progressCounter++;


        File dbFile = new File(tempDir, "collection.anki2");
        File db21File = new File(tempDir, "collection.anki21");
        // The newer collection.anki21 is preferred over collection.anki2; the file is moved into
        // databaseDir so the helper can open it by bare name, and renameTo's result is not
        // checked.
        if (db21File.exists()) {
            db21File.renameTo(new File(databaseDir, "collection.anki21"));
            helper = new CollectionHelper(context, "collection.anki21");
        } else if (dbFile.exists()) {
            dbFile.renameTo(new File(databaseDir, "collection.anki2"));
            helper = new CollectionHelper(context, "collection.anki2");
        } else {
            reset();
            throw new Exception(context.getString(R.string.import_words_error_message_no_words));
        }
        progressCallback.onProgress((float) progressCounter / 6 * 0.3f + progressReader);
        progressCounter++;

        // load model structure
        database = helper.getReadableDatabase();
        // The col table's first row holds the models JSON, an object keyed by model id.
        Cursor c = database.rawQuery("SELECT models FROM col LIMIT 1", null);
        c.moveToNext();
        String data = c.getString(0);
        models = new Gson().fromJson(data, new TypeToken<Map<String, ApkgModelJson>>() {
        }.getType());
        c.close();

        progressCallback.onProgress((float) progressCounter / 6 * 0.3f + progressReader);
        progressCounter++;

        // SEARCH FOR CONTENT

        noteStats.clear();
        // Every known model gets an entry first, so notes that point at an unknown model are
        // skipped below.
        for (String key : models.keySet()) {
            noteStats.put(key, new ModelStats(models.get(key).name));
        }

        c = database.rawQuery("SELECT guid, mid, flds FROM notes ORDER BY sfld", null);

        progressCallback.onProgress((float) progressCounter / 6 * 0.3f + progressReader);
        progressCounter++;

        while (c.moveToNext()) {
            Long mid = c.getLong(1);
            // Field values in the flds column are separated by the 0x1f unit separator character.
            String[] flds = TextUtils.split(c.getString(2), Character.toString((char) 0x1f));
            ApkgModelJson model = models.get(mid.toString());
            ModelStats stats = noteStats.get(mid.toString());
            if (stats == null || model == null) continue;
            // populate stats
            for (int i = 0; i < flds.length; i++) {
                // Field names come from the model by position, so a note needs no more values than
                // its model has fields.
                String fieldName = model.flds.get(i).name;
                String fieldContent = flds[i];

                if (!stats.imageFields.contains(fieldName) &&
                        IMG_PATTERN.matcher(fieldContent).find()) {
                    stats.imageFields.add(fieldName);
                }
                if (!stats.soundFields.contains(fieldName) &&
                        SOUND_PATTERN.matcher(fieldContent).find()) {
                    stats.soundFields.add(fieldName);
                }
                // A field counts as text once any note has something left after removing image and
                // sound tags, so one field can be text and image or sound at once.
                if (!stats.textFields.contains(fieldName)) {
                    String stripped = IMG_PATTERN.matcher(fieldContent).replaceAll("");
                    stripped = SOUND_PATTERN.matcher(stripped).replaceAll("");
                    if (!stripped.trim().isEmpty()) {
                        stats.textFields.add(fieldName);
                    }
                }
            }
        }

        progressCallback.onProgress((float) progressCounter / 6 * 0.3f + progressReader);
        progressCounter++;

        // LOAD A FEW CARDS FOR THE STATS
        c.moveToPosition(-1);
        while (c.moveToNext()) {
            Long mid = c.getLong(1);
            ModelStats stats = noteStats.get(Long.toString(mid));
            if (stats == null) continue;
            stats.count++;
            // count rises before this check, so only the notes seen at counts 1 and 2 are sampled,
            // while count still reaches the model's full total.
            if (stats.count >= 3) continue; // we needed only a few
            NoteData sample = readNote(c);
            if (sample == null) continue;
            stats.groups.add(sample);
        }

        c.close();

        // delete stats with no notes
        Map<String, ModelStats> filteredStats = new HashMap<>();
        for (Map.Entry<String, ModelStats> e : noteStats.entrySet()) {
            if (e.getValue().count > 0) {
                filteredStats.put(e.getKey(), e.getValue());
            }
        }
        noteStats = filteredStats;

        progressCallback.onProgress((float) progressCounter / 6 * 0.3f + progressReader);

        // When no model has notes, the files are removed and a no-words error is thrown.
        if (noteStats.isEmpty()) {
            reset();
            throw new Exception(context.getString(R.string.import_words_error_message_no_words));
        }
    }

    /**
     * Returns null when the note's model is unknown to models or noteStats; text fields lose image
     * and sound tags, spaces are collapsed and HTML is removed, e.g. "<b>cat</b> [sound:c.mp3]"
     * becomes "cat".
     */
    private @Nullable
    NoteData readNote(Cursor c) {
        String guid = c.getString(0);
        String mid = String.valueOf(c.getLong(1));
        String[] flds = TextUtils.split(c.getString(2), Character.toString((char) 0x1f));
        ApkgModelJson model = models.get(mid);
        ModelStats stats = noteStats.get(mid);
        if (stats == null || model == null) return null;

        Map<String, String> texts = new HashMap<>();
        Map<String, Uri> images = new HashMap<>();
        Map<String, List<Uri>> sounds = new HashMap<>();

        for (int i = 0; i < flds.length; i++) {
            String fieldName = model.flds.get(i).name;
            // read texts
            if (stats.textFields.contains(fieldName)) {
                String t = flds[i];
                t = IMG_PATTERN.matcher(t).replaceAll(" ");
                t = SOUND_PATTERN.matcher(t).replaceAll(" ");
                t = t.replaceAll("\\s{2,}", " ").trim();
                texts.put(fieldName, stripHtml(t).trim());
            }
            // read images
            if (stats.imageFields.contains(fieldName)) {
                Matcher m = IMG_PATTERN.matcher(flds[i]);
                if (m.find()) {
                    // A name missing from the manifest, or one that resolves outside tempDir,
                    // leaves the field without an image.
                    String fnShort = mediaNames.get(m.toMatchResult().group(1));
                    File mediaFile = fnShort != null ? resolveMediaFile(fnShort) : null;
                    if (mediaFile != null) {
                        images.put(fieldName, Uri.fromFile(mediaFile));
                    }
                }
            }
            // read audio
            if (stats.soundFields.contains(fieldName)) {
                Matcher m = SOUND_PATTERN.matcher(flds[i]);
                List<Uri> soundUris = new ArrayList<>();
                // Every sound tag in the field is resolved, and unresolvable names are skipped
                // silently.
                while (m.find()) {
                    String fnShort = mediaNames.get(m.toMatchResult().group(1));
                    File mediaFile = fnShort != null ? resolveMediaFile(fnShort) : null;
                    if (mediaFile != null) {
                        soundUris.add(Uri.fromFile(mediaFile));
                    }
                }
                if (!soundUris.isEmpty()) {
                    sounds.put(fieldName, soundUris);
                }
            }
        }

        return new NoteData(texts, images, sounds, guid);
    }

    /**
     * Mode 0 selects HtmlCompat's legacy parsing; toString keeps only the plain text.
     */
    private String stripHtml(String html) {
        return HtmlCompat.fromHtml(html, 0).toString();
    }

    /**
     * Returns the file only when its canonical path lies inside tempDir plus a separator, e.g.
     * "../x" resolves outside and yields null, as does an IOException; whether the file exists is
     * not checked.
     */
    private @Nullable
    File resolveMediaFile(String name) {
        File file = new File(tempDir, name);
        try {
            String base = new File(tempDir).getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    /**
     * The returned Completable runs reset only when subscribed, on whatever scheduler the caller
     * chooses.
     */
    public Completable resetAsync() {
        return Completable.fromAction(this::reset);
    }

    /**
     * loadWords runs only on subscription and needs a finished extract, since it reads the shared
     * database and stats.
     */
    public Single<ImportedCategory> importWordsAsync(Map<String, NoteTypeMapping> modelMap, ProgressListener progressCallback) {
        return Single.fromCallable(() -> loadWords(modelMap, progressCallback));
    }

    /**
     * Returns the live map itself, which reset clears in place and extract replaces with a
     * filtered copy.
     */
    public Map<String, ModelStats> getNoteStats() {
        return noteStats;
    }

    public Completable extractAsync(Uri file, ProgressListener progressCallback) {
        return Completable.fromAction(() -> extract(file, progressCallback));
    }
}
