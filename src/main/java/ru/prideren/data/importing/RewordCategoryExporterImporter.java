/*
 * Exports one category with its words to a ".reword" archive in the app cache, and imports such an
 * archive back into an ImportedCategory. On export, each word becomes a map of short keys plus
 * picture and audio metadata, and custom media bytes are written as separate files into the export
 * temp directory. A "data" JSON file is written beside those media files, and the whole directory
 * is compressed into the export directory. On import, the archive is extracted, "data" is parsed
 * into plain maps and lists, the flavor is checked, and media bytes are read back by the file
 * names stored in the JSON. Both directions split progress into two halves and delete their
 * working directory in a finally block.
 */
package ru.prideren.data.importing;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import category.CategoryFileNamer;
import category.IconRepository;

import util.AppFlavor;
import util.ArchiveUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transfer.ExtraFieldsMapper;
import transfer.ImportedCategory;
import transfer.MapReader;
import transfer.WordWithMedia;

import model.AudioData;
import model.Category;
import model.PictureData;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.repository.WordMediaRepository;

import sort.SortOrder;

import common.FileUtils;
import common.ProgressListener;

public class RewordCategoryExporterImporter {

    private final WordMediaRepository repository;
    private final AppPreferences preferences;
    private final Context context;

    RewordCategoryExporterImporter(WordMediaRepository repository, AppPreferences preferences, Context context) {
        this.repository = repository;
        this.preferences = preferences;
        this.context = context;
    }

    /**
     * Working directory for an export: media files and the "data" JSON are written here, and the
     * whole directory is what ArchiveUtils.compress packs.
     */
    private String exportTempDir() {
        return context.getCacheDir().getAbsolutePath() + "/export_tmp";
    }
    private String exportDir() {
        return context.getCacheDir().getAbsolutePath() + "/export";
    }

    /**
     * Progress is i/(words+1), so the per-word steps never reach 1 and the final call reports
     * completion. With 3 words it reports 0, 0.25, 0.5 and then 1. With no words the divisor is 1
     * and only the final 1 is reported, so there is no division by zero.
     */
    private Map<String, Object> categoryToMap(Category category, List<Word> words, ProgressListener p) {
        int unit = words.size() + 1;
        List<Map<String, Object>> wordMaps = new ArrayList<>();
        int i = 0;
        for (Word w : words) {
            wordMaps.add(wordToMap(w));
            p.onProgress((float) i / unit);
            i++;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "category");
        map.put("flavor", AppFlavor.getName());
        map.put("version", "1.0");
        map.put("words", wordMaps);
        map.put("icon", IconRepository.getInstance().getIconName(category));
        // May add further keys to the same map next to the fixed ones above.
        ExtraFieldsMapper.writeCategoryFields(category, map);
        p.onProgress(1f);
        return map;
    }

    private Map<String, Object> wordToMap(Word word) {
        Map<String, Object> wordMap = new HashMap<>();
        wordMap.put("wrd", word.getWord());
        wordMap.put("reg", word.getRegion());
        wordMap.put("ext_src", word.getExtSource());
        wordMap.put("ext_sid", word.getExtSourceId());
        wordMap.put("pos", word.getPartsOfSpeech());
        wordMap.put("tsc", word.getTranscription());
        // The picture's source and id are always written when a picture exists. Bytes are saved
        // only for custom pictures whose data is non-null.
        PictureData picture = repository.getPicture(word);
        if (picture != null) {
            wordMap.put("pic_src", picture.getSource());
            wordMap.put("pic_id", picture.getSourceId());
            wordMap.put("pic_cst", picture.isCustom());
            if (picture.getData() != null && picture.isCustom()) {
                // The stored name may be null if the repository returns no buffer or writing
                // fails; mapToWord then leaves the picture data unset.
                wordMap.put("pic_fn", savePicture(picture));
            }
        }
        List<AudioData> audios = repository.getAudios(word.getId());
        // The "aud" key is left out when a word has no audio; mapToWord checks for the key before
        // reading it.
        if (!audios.isEmpty()) {
            List<Map<String, Object>> audiosList = new ArrayList<>();
            for (AudioData audio : audios) {
                audiosList.add(audioToMap(audio));
            }
            wordMap.put("aud", audiosList);
        }
        ExtraFieldsMapper.writeWordFields(word, wordMap);
        return wordMap;
    }

    /**
     * Returns null when there are no bytes. Otherwise it returns the saved name "au_" plus the
     * audio id, which audioToMap stores under "fn".
     */
    private String saveAudio(AudioData audio) {
        byte[] audioData = audio.getData();
        if (audioData == null)
            return null;
        ByteBuffer audioDataBuf = ByteBuffer.wrap(audioData);
        String fileName = "au_" + audio.getId();
        return saveBytes(audioDataBuf, fileName);
    }

    /**
     * Returns the bare file name rather than the path, because the importer looks the name up
     * inside its own extraction directory. Returns null on a null buffer or a write error.
     */
    private String saveBytes(ByteBuffer buf, String fileName) {
        if (buf == null) {
            return null;
        }

        String parent = exportTempDir();
        ensureDir(parent);

        File file = new File(parent, fileName);
        try {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Copies the bytes from the buffer's current position to its limit, which advances
                // the buffer's position.
                byte[] dataArray = new byte[buf.remaining()];
                buf.get(dataArray);
                fos.write(dataArray);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return fileName;
    }

    private String savePicture(PictureData picture) {
        ByteBuffer source = repository.readPictureData(picture);
        // Picture files are named by the picture id alone, with no prefix.
        return saveBytes(source, picture.getId().toString());
    }

    /**
     * Resolves a name taken from the imported JSON against the extraction directory. It returns
     * null when the resolved path leaves that directory (for example "../x"), when the file is
     * missing, or when reading fails.
     */
    private byte[] readFileBytes(String fileName) {
        File base = new File(importTempDir());
        File file = new File(base, fileName);
        if (!isInsideDir(base, file) || !file.exists())
            return null;
        try (FileInputStream fis = new FileInputStream(file);
             ByteArrayOutputStream buffer = new ByteArrayOutputStream()) {
            byte[] data = new byte[1024];
            int nRead;
            while ((nRead = fis.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            return buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "import_extract_tmp2/f" from matching
            // the prefix "import_extract_tmp". It also makes the directory itself count as
            // outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    private Map<String, Object> audioToMap(AudioData audio) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", audio.getId());
        map.put("var", audio.getVariant());
        map.put("cst", audio.isCustom());
        if (audio.isCustom()) {
            map.put("fn", saveAudio(audio));
        }
        return map;
    }

    /**
     * Turns a Gson tree into plain maps, lists, Booleans, Strings and nulls. Numbers come back as
     * Number rather than Long or Integer, so readers should convert them instead of casting.
     */
    private Object jsonToObject(JsonElement element) {
        if (element.isJsonObject()) {
            return jsonObjectToMap(element.getAsJsonObject());
        } else if (element.isJsonArray()) {
            return jsonArrayToList(element.getAsJsonArray());
        } else if (element.isJsonPrimitive()) {
            if (element.getAsJsonPrimitive().isBoolean()) {
                return element.getAsBoolean();
            } else if (element.getAsJsonPrimitive().isNumber()) {
                return element.getAsNumber();
            } else if (element.getAsJsonPrimitive().isString()) {
                return element.getAsString();
            }
        } else if (element.isJsonNull()) {
            return null;
        }
        return null;
    }

    private List<Object> jsonArrayToList(JsonArray array) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(jsonToObject(e));
        }
        return list;
    }

    private Map<String, Object> jsonObjectToMap(JsonObject json) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            map.put(entry.getKey(), jsonToObject(entry.getValue()));
        }
        return map;
    }

    private void ensureDir(String path) {
        File dir = new File(path);
        // mkdir creates only the last path segment, and its result is ignored; this relies on the
        // cache directory already existing.
        dir.mkdir();
    }

    private String exportFilePath(Category category, CategoryFileNamer namer) {
        // The ".reword" file sits in the export directory, outside the temp directory that is
        // compressed and later deleted.
        return exportDir() + "/" + namer.getFileName(category) + ".reword";
    }

    private String importTempDir() {
        return context.getCacheDir().getAbsolutePath() + "/import_extract_tmp";
    }
    /**
     * Checks the flavor before building anything. A missing flavor reads as null, fails
     * equalsIgnoreCase and is reported as a WrongFlavorException carrying null.
     */
    private ImportedCategory mapToCategory(Map<String, Object> map, ProgressListener p) {
        String flavor = MapReader.getString(map, "flavor");
        if (!AppFlavor.getName().equalsIgnoreCase(flavor)) {
            throw new WrongFlavorException(flavor);
        }

        Category category = new Category();
        ExtraFieldsMapper.readCategoryFields(category, map);
        category.setIcon((String) map.get("icon"));
        category.setImported(true);

        List<WordWithMedia> words = new ArrayList<>();

        // A missing "words" key gives a category with no words. Progress divides by the list size
        // only inside the loop, where the size is at least 1.
        List<Map<String, Object>> wordMaps = (List<Map<String, Object>>) map.get("words");
        if (wordMaps != null) {
            int total = wordMaps.size();
            int i = 0;
            for (Map<String, Object> wordMap : wordMaps) {
                words.add(mapToWord(wordMap));
                p.onProgress((float) i / total);
                i++;
            }
        }
        p.onProgress(1f);
        return new ImportedCategory(category, words);
    }

    /**
     * Carries the flavor found in the archive, possibly null, so a caller can report which flavor
     * was rejected.
     */
    public static class WrongFlavorException extends RuntimeException {
        public final String flavor;
        public WrongFlavorException(String flavor) {
            this.flavor = flavor;
        }
    }
    /**
     * Reverses wordToMap, reading the same short keys.
     */
    private WordWithMedia mapToWord(Map<String, Object> wordMap) {
        Word word = new Word();
        word.setWord(MapReader.getString(wordMap, "wrd"));
        word.setTranscription(MapReader.getOptionalString(wordMap, "tsc"));
        word.setRegion(MapReader.getLong(wordMap, "reg"));
        word.setExtSource(MapReader.getString(wordMap, "ext_src"));
        word.setExtSourceId(MapReader.getString(wordMap, "ext_sid"));
        word.setPartsOfSpeech(MapReader.getInt(wordMap, "pos"));
        ExtraFieldsMapper.readWordFields(word, wordMap);

        PictureData picture = null;
        List<AudioData> audios = new ArrayList<>();

        String picSrc = MapReader.getString(wordMap, "pic_src");
        String picId = MapReader.getString(wordMap, "pic_id");
        // A picture is rebuilt only when both its source and its id are present; otherwise it
        // stays null.
        if (picSrc != null && picId != null) {
            String picFileName = MapReader.getString(wordMap, "pic_fn");
            // When "pic_cst" is absent, a picture counts as custom if its source is "user" or
            // "url".
            picture = new PictureData(null, picSrc, picId, null, MapReader.getBoolean(wordMap, "pic_cst", picSrc.equals("user") || picSrc.equals("url")));
            if (picFileName != null)
                picture.setData(readFileBytes(picFileName));
        }

        if (wordMap.containsKey("aud")) {
            List<Map<String, Object>> audiosMaps = (List<Map<String, Object>>) wordMap.get("aud");
            if (audiosMaps != null) {
                for (Map<String, Object> audio : audiosMaps) {
                    String audId = MapReader.getString(audio, "id");
                    String audFileName = MapReader.getString(audio, "fn");
                    Long variant = MapReader.getLong(audio, "var");
                    byte[] data = null;
                    if (audFileName != null) {
                        data = readFileBytes(audFileName);
                    }
                    // When "cst" is absent it defaults to true only if no bytes were loaded; for
                    // example, a found file with no flag gives false.
                    boolean cached = MapReader.getBoolean(audio, "cst", data==null);
                    audios.add(new AudioData(audId, cached, data, variant));
                }
            }
        }
        // The third component is always null here.
        return new WordWithMedia(word, picture, null, audios);
    }

    /**
     * Removes the export output, export temp and import extraction directories;
     * exportCategoryAsync runs this first so no earlier files get into the new archive.
     */
    private void clearTempDirs() throws Exception {
        FileUtils.deleteRecursively(new File(exportDir()));
        FileUtils.deleteRecursively(new File(exportTempDir()));
        FileUtils.deleteRecursively(new File(importTempDir()));
    }

    public void writeJsonFile(String fileName, String json) throws IOException {
        String path = exportTempDir();
        ensureDir(path);
        File file = new File(path, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // getBytes() encodes with the platform default charset, and readJsonMap decodes with
            // the same default.
            out.write(json.getBytes());
        }
    }

    public Completable clearTempDirsCompletable() {
        // Deletion runs only when the Completable is subscribed, not when this method is called.
        return Completable.fromAction(this::clearTempDirs);
    }

    // Import progress: extracting the archive fills the first half, parsing the second half.
    private static void firstHalfProgress (ProgressListener p, float i) {
        p.onProgress(i * 0.5f);
    }

    private static void secondHalfProgress (ProgressListener p, float i) {
        p.onProgress(0.5f + i * 0.5f);
    }

    /**
     * The extraction directory is deleted even when parsing fails or the flavor is rejected, and
     * the exception still propagates.
     */
    private ImportedCategory importCategory(String parent, ProgressListener p) throws Exception {
        ImportedCategory imported;
        try {
            // A plain file path is wrapped in a Uri only so that readJsonMap can take it back out
            // with getPath().
            Uri jsonUri = Uri.parse(parent + "/data");
            Map<String, Object> map = readJsonMap(jsonUri);
            imported = mapToCategory(map, (f)->secondHalfProgress(p, f));
        } finally {
            FileUtils.deleteRecursively(new File(parent));
        }
        return imported;
    }

    private void importArchive(String parent, Uri imported, ProgressListener p) throws Exception {
        ensureDir(parent);
        // Extraction progress is scaled into 0 to 0.5; the archive must contain a top-level "data"
        // file for importCategory.
        ArchiveUtils.extract(parent, imported, (f) -> firstHalfProgress(p, f), context);
    }

    /**
     * The directory is computed once and shared by both steps, so parsing reads exactly what
     * extraction wrote. Extraction must finish before parsing starts, and nothing runs until
     * subscription.
     */
    public Single<ImportedCategory> importFromUri(Uri imported, ProgressListener p) {
        final String parent = importTempDir();
        return Completable.fromAction(()->importArchive(parent, imported, p))
                .andThen(Single.fromCallable(() -> importCategory(parent, p)));
    }

    /**
     * Any read or parse failure, or a top-level value that is not a JSON object, is printed and
     * rethrown, so the import fails with its real cause.
     */
    private Map<String, Object> readJsonMap(Uri jsonUri) throws Exception {
        try (FileInputStream file = new FileInputStream(jsonUri.getPath());
             InputStreamReader is = new InputStreamReader(file)) {
            JsonElement element = JsonParser.parseReader(is);

            if (element.isJsonObject()) {
                return jsonObjectToMap(element.getAsJsonObject());
            } else {
                throw new IllegalStateException("Expected JSON object");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    // Export progress: building the JSON fills the first half, packing the archive the second half.
    private static void exportFirstHalfProgress(ProgressListener p, float i) {
        p.onProgress(0.5f * i);
    }
    private static void exportSecondHalfProgress(ProgressListener p, float i) {
        p.onProgress(0.5f + 0.5f * i);
    }

    /**
     * The JSON is written after categoryToMap has already saved all media into the same temp
     * directory, so everything is in place before compression. The temp directory is deleted in
     * finally, while the ".reword" file in the export directory is kept.
     */
    private Uri exportCategoryFile(ProgressListener p, Pair<Category, List<Word>> categWords) throws Exception {
        Uri uri;
        try {
            Map<String, Object> map = categoryToMap(categWords.first, categWords.second, (f) -> exportFirstHalfProgress(p, f));
            Gson gson = new Gson();
            String json = gson.toJson(map);
            writeJsonFile("data", json);
            String parent = exportDir();
            String output = exportFilePath(categWords.first, preferences.getCategoryFileNamer());
            ensureDir(parent);
            ArchiveUtils.compress(exportTempDir(), output, (f) -> exportSecondHalfProgress(p, f));
            uri = Uri.parse(output);
            // Makes sure a path can be read back from the returned Uri.
            if (uri.getPath() == null) {
                throw new IOException("Exported category file uri has path == null");
            }
        } finally {
            FileUtils.deleteRecursively(new File(exportTempDir()));
        }
        return uri;
    }

    /**
     * Clears old temp and output directories first, then loads the category and its words
     * together, and only then builds the archive inside map, so an exception there fails the
     * Single.
     */
    public Single<Uri> exportCategoryAsync(String category, ProgressListener p) {
        return clearTempDirsCompletable()
                .andThen(Single.zip(repository.getCategory(category, false), repository.getWords(category, SortOrder.DEFAULT), Pair::create))
                .map((categWords) ->
                        exportCategoryFile(p, categWords)
                );
    }
}
