/*
 * Copies a category's name, source and custom flag, and a word's translation, into a map under
 * short keys, and reads them back through MapReader. Each read finds its field only by the key its
 * write used, so a key changed on one side alone reads back as missing.
 */
package transfer;

import java.util.Map;

import model.Category;
import ru.prideren.data.entities.db.Word;

/**
 * Writes the fields of categories and words that the file format doesn't name itself, and reads
 * them back.
 */
public final class ExtraFieldsMapper {

    private ExtraFieldsMapper() {
    }

    public static void writeCategoryFields(Category category, Map<String, Object> map) {
        map.put("name", category.getName());
        map.put("src", category.getSource());
        map.put("cst", category.isCustom());
    }

    public static void readCategoryFields(Category category, Map<String, Object> map) {
        category.setName(MapReader.getString(map, "name"));
        category.setSource(MapReader.getString(map, "src"));
        // A missing or non-boolean cst reads as false, while a missing name, src or trn reads as
        // null.
        category.setCustom(MapReader.getBoolean(map, "cst", false));
    }

    public static void writeWordFields(Word word, Map<String, Object> map) {
        map.put("trn", word.getTranslation());
    }

    public static void readWordFields(Word word, Map<String, Object> map) {
        word.setTranslation(MapReader.getString(map, "trn"));
    }
}
