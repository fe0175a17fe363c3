/*
 * Hosts a SearchButton inside a collapsing header and maps each reported scroll offset to a
 * progress value from 0 when collapsed to 1 when expanded, computed the same way as the other
 * headers. The progress goes to the button's setExpandRatio, and the button also slides upward as
 * the header collapses.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout;

import ru.prideren.koreanwords.R;

public class HeaderSearchView extends FrameLayout implements CollapsingAppBarLayout.CollapsingOffsetListener {

    private final SearchButton searchButton;

    public HeaderSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_header_search, this);
        searchButton = findViewById(R.id.search_button);
        searchButton.setTitle(getResources().getString(R.string.search_words));
    }

    @Override
    public void onOffsetChanged(int offset, float offsetFraction) {
        int collapsedHeight = getMinimumHeight();
        int expandedHeight = getExpandedHeight();
        float progress = (float) (offset - collapsedHeight) / (expandedHeight - collapsedHeight);
        searchButton.setExpandRatio(progress);
        // Zero when fully expanded. Toward collapse the button moves up by up to three times its
        // top offset. Example: top 20px at progress 0.5 gives (0.5 - 1)*20*3 = -30.
        searchButton.setTranslationY((progress - 1)*searchButton.getTop()*3);
    }

    @Override
    public int getExpandedHeight() {
        return getMeasuredHeight();
    }

    public interface SearchClickListener {

        void onSearchClick();
    }

    /**
     * Adapts the single-method interface to a view click listener, so the callback runs on every
     * tap of the button.
     */
    public void setSearchClickListener(SearchClickListener searchClickListener) {
        searchButton.setOnClickListener(v -> searchClickListener.onSearchClick());
    }
}
