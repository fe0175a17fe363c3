package gh;

import android.content.res.Resources;

/**
 * Converts density-independent pixels into pixels of the screen.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp(int dp) {
        // Uses the system display metrics; 16 dp at density 2.625 gives 42 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
