package category;

import model.Category;

/**
 * Names the file a category is exported to after the category, in characters every file system
 * takes and that a Uri reads as they are ('#' would start a fragment, '%' an escape).
 */
public class CategoryFileNamer {

    public String getFileName(Category category) {
        // Null or blank names fall back to "category"; "a/b#c" becomes "a_b_c" and "  x  " becomes
        // "x".
        String name = category.getName() == null ? "" : category.getName().replaceAll("[\\\\/:*?\"<>|#%]", "_").trim();
        return name.isEmpty() ? "category" : name;
    }
}
