package category;

import model.Category;

/**
 * The icons categories are shown with.
 */
public class IconRepository {
    /** The icon of a category that has none of its own. */
    private static final String DEFAULT_ICON = "default";
    /**
     * One shared instance; the class keeps no state of its own.
     */
    private static final IconRepository INSTANCE = new IconRepository();

    public static IconRepository getInstance() {
        return INSTANCE;
    }

    public String getIconName(Category category) {
        // Only a null icon falls back to the default.
        return category.getIcon() == null ? DEFAULT_ICON : category.getIcon();
    }
}
