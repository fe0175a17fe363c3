package util;

/**
 * This build's flavor: the language whose words the app teaches. Exported files carry it, and only
 * files of the same flavor are read back.
 */
public final class AppFlavor {

    private AppFlavor() {
    }

    public static String getName() {
        // Imported files are matched against this name. Changing it makes files that carry the old
        // name unreadable.
        return "korean";
    }
}
