package gh;

import android.view.View;

/**
 * Shows and hides views with a fade.
 */
public final class ViewAnimations {

    private ViewAnimations() {
    }

    /**
     * Fades the view in from transparent, or out and then takes it out of the layout (GONE).
     */
    public static void setVisibleAnimated(View view, boolean visible, long duration) {
        // A cancelled fade never runs its end action, so an earlier hide can't set GONE after the
        // view is shown again.
        view.animate().cancel();
        if (visible) {
            // An already visible view fades from its current alpha instead of jumping to
            // transparent.
            if (view.getVisibility() != View.VISIBLE) {
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
            }
            view.animate().alpha(1f).setDuration(duration);
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction(() -> view.setVisibility(View.GONE));
        }
    }
}
