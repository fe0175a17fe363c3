/*
 * Hosts an inflated audio hint plus download and delete buttons, and hands them out through
 * getters so other code can fill text and attach clicks. As a collapsing app bar listener, it
 * fades and slides the three children on each offset change. Offsets near the view's minimum
 * height make them transparent, and offsets at its measured height make them fully opaque and
 * unshifted.
 */
package ru.prideren.englishwords.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout;
import ru.prideren.englishwords.widget.CommonButton;
import ru.prideren.koreanwords.R;

public class DownloadAudioButtonView extends FrameLayout implements CollapsingAppBarLayout.OffsetChangeListener {

    private TextView audioHint;
    private CommonButton btnAudioDownload;
    private CommonButton btnAudioDelete;

    public DownloadAudioButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadAudioButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_download_audio_button, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.screenForeForeground));
        audioHint = findViewById(R.id.category_audio_hint);
        btnAudioDownload = findViewById(R.id.category_audio_download);
        btnAudioDelete = findViewById(R.id.category_audio_delete);

        // Children are moved with translationY, so turning off clipping lets them draw outside
        // this frame and its padding instead of being cut off.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public TextView getAudioHint() {
        return audioHint;
    }

    public CommonButton getBtnAudioDelete() {
        return btnAudioDelete;
    }

    public CommonButton getBtnAudioDownload() {
        return btnAudioDownload;
    }

    @Override
    public void onOffsetChanged(int offset) {
        float smallHeightStart = getMinimumHeight();
        float bigHeightStart = getExpandedHeight();
        // Example: minimum height 100, expanded height 300, offset 200 gives alpha (200 - 100) /
        // 200 = 0.5.
        float alpha = (offset - smallHeightStart) / (bigHeightStart - smallHeightStart);
        // Example: offset 200 with measured height 300 gives -100, so the children move up by the
        // part that is collapsed; a fully expanded offset gives 0.
        float translationY = offset - getExpandedHeight();

        audioHint.setAlpha(alpha);
        btnAudioDownload.setAlpha(alpha);
        btnAudioDelete.setAlpha(alpha);

        audioHint.setTranslationY(translationY);
        btnAudioDownload.setTranslationY(translationY);
        btnAudioDelete.setTranslationY(translationY);
    }

    @Override
    public int getExpandedHeight() {
        // The measured height is 0 until the view has been measured, so offsets that arrive before
        // layout use 0 as the expanded height.
        return getMeasuredHeight();
    }
}
