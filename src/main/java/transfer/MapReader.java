package transfer;

import java.util.Map;

/**
 * Reads typed values from a map parsed from JSON, where Gson gives every number as a Number.
 */
public final class MapReader {

    private MapReader() {
    }

    /**
     * The value as text, a number included; null when it is missing.
     */
    public static String getString(Map<String, Object> map, String key) {
        Object value = map.get(key);
        // Gson gives whole numbers as Double. This turns 3.0 into "3" instead of "3.0"; 2.5 stays
        // "2.5".
        if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).longValue()) {
            return Long.toString(((Number) value).longValue());
        }
        return value == null ? null : value.toString();
    }

    /**
     * Like getString, with an empty text read as missing.
     */
    public static String getOptionalString(Map<String, Object> map, String key) {
        String value = getString(map, key);
        // Maps both "" and a missing key to null.
        return value == null || value.isEmpty() ? null : value;
    }

    public static Long getLong(Map<String, Object> map, String key) {
        Object value = map.get(key);
        // Fractions are cut toward zero, so 2.9 gives 2. A value that isn't a number, numeric text
        // included, gives null.
        return value instanceof Number ? ((Number) value).longValue() : null;
    }

    public static Integer getInt(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    public static boolean getBoolean(Map<String, Object> map, String key, boolean defaultValue) {
        Object value = map.get(key);
        // Only a JSON boolean counts: the text "true" gives the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
