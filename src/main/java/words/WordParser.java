package words;

import model.Category;
import ru.prideren.data.entities.db.Word;

/**
 * Reads and writes the texts of words and categories.
 */
public class WordParser {

    public String getTranslation(Word word) {
        // Gives the stored translation as it is, null included.
        return word.getTranslation();
    }

    public void setCategoryName(Category category, String name) {
        category.setName(name);
    }
}
