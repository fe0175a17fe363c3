package ru.prideren.englishwords.onboarding.collapsing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar that hands its children their visible height as it collapses and expands: from their
 * expanded height down to their minimum height. A listening child stays pinned to the top of the
 * bar's visible part, so only its visible height shows and its own code moves its content.
 */
public class CollapsingAppBarLayout extends AppBarLayout {

    /**
     * A child that follows the visible height (offset) and the collapsed fraction of the bar.
     */
    public interface CollapsingOffsetListener {
        void onOffsetChanged(int offset, float offsetFraction);

        int getExpandedHeight();
    }

    /**
     * A child that follows the visible height (offset) only.
     */
    public interface OffsetChangeListener {
        void onOffsetChanged(int offset);

        int getExpandedHeight();
    }

    public CollapsingAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast picks which listener type the method reference implements, so the call resolves
        // to a single addOnOffsetChangedListener overload.
        addOnOffsetChangedListener((OnOffsetChangedListener) this::dispatchOffset);
    }

    private void dispatchOffset(AppBarLayout appBarLayout, int verticalOffset) {
        int range = getTotalScrollRange();
        // verticalOffset runs from 0 (expanded) down to -range (collapsed), so the fraction goes
        // from 0 to 1: an offset of -75 with a range of 150 gives 0.5. A range of 0 means nothing
        // can collapse, and 0 avoids dividing by zero.
        float offsetFraction = range == 0 ? 0 : -verticalOffset / (float) range;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CollapsingOffsetListener || child instanceof OffsetChangeListener) {
                // Moves the child down by as much as the bar has scrolled up, which keeps it
                // pinned to the top of the bar's visible part.
                child.setTranslationY(-verticalOffset);
            }
            if (child instanceof CollapsingOffsetListener) {
                CollapsingOffsetListener listener = (CollapsingOffsetListener) child;
                listener.onOffsetChanged(visibleHeight(child, listener.getExpandedHeight(), verticalOffset), offsetFraction);
            } else if (child instanceof OffsetChangeListener) {
                OffsetChangeListener listener = (OffsetChangeListener) child;
                listener.onOffsetChanged(visibleHeight(child, listener.getExpandedHeight(), verticalOffset));
            }
        }
    }

    private static int visibleHeight(View child, int expandedHeight, int verticalOffset) {
        // Example: an expanded height of 200 at offset -150 gives 50, raised to the child's
        // minimum height if that is larger.
        return Math.max(child.getMinimumHeight(), expandedHeight + verticalOffset);
    }
}
