package utils;

import android.graphics.Bitmap;

public final class BitmapUtils {

    /** The longest side a word's picture is kept at. */
    private static final int MAX_SIDE = 512;

    private BitmapUtils() {
    }

    /**
     * Scales the bitmap down, keeping its proportions, so that no side is longer than 512 px; a
     * smaller one is returned as it is.
     */
    public static Bitmap resize(Bitmap source) {
        int longest = Math.max(source.getWidth(), source.getHeight());
        if (longest <= MAX_SIDE) {
            return source;
        }
        // A 2048×1024 picture gets a scale of 0.25 and becomes 512×256. Passing true smooths the
        // result with filtering.
        float scale = (float) MAX_SIDE / longest;
        return Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), true);
    }
}
