package transfer;

import java.util.List;

import model.Category;

/**
 * A category brought in from a file, with its words.
 */
public class ImportedCategory {
    /**
     * Set once. The word list is kept as given, not copied.
     */
    public final Category category;
    public final List<WordWithMedia> words;

    public ImportedCategory(Category category, List<WordWithMedia> words) {
        this.category = category;
        this.words = words;
    }
}
