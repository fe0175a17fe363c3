package sort;

/**
 * The order words are listed in; DEFAULT is the order they were added in.
 */
public enum SortOrder {
    /**
     * This is the only order, so words always keep the order they were added in.
     */
    DEFAULT
}
