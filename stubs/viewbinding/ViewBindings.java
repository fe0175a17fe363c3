package viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the view binding library's ViewBindings helper, which is not served here: finds a
 * view by id among the root's descendants (the root itself not included).
 */
public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Returns plain View, unlike the library's generic version, so callers must cast.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
