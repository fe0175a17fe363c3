package category;

import model.Category;

/**
 * Names the file a category is exported to after the category, in characters every file system
 * takes.
 */
public class CategoryFileNamer {

    public String getFileName(Category category) {
        String name = category.getName() == null ? "" : category.getName().replaceAll("[\\\\/:*?\"<>|]", "_").trim();
        return name.isEmpty() ? "category" : name;
    }
}
