/*
 * Draws a search pill made of a title and an icon that shrinks and fades as its header collapses.
 * setExpandRatio stores the ratio and updates alphas and offsets. When the ratio is exactly 1 the
 * normal background drawable is used. Below 1, dispatchDraw paints a rounded fill whose height
 * scales with the ratio in place of that drawable.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import ru.prideren.koreanwords.R;

import static gh.DimenUtils.dp;

public class SearchButton extends LinearLayout {

    private final TextView title;
    private final ImageView icon;
    private float expandRatio = 1f;
    private final Paint fillPaint;

    public SearchButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The fill is drawn before super.dispatchDraw so the children appear on top of it. Its
        // height scales with the ratio: a 48px view at ratio 0.5 gets a 24px rect.
        if (expandRatio < 1) {
            float radius = dp(16);
            canvas.drawRoundRect(0, 0, getWidth(), getHeight()*expandRatio, radius, radius, fillPaint);
        }
        super.dispatchDraw(canvas);
    }

    public SearchButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_search_button, this);
        title = findViewById(R.id.search_title);
        icon = findViewById(R.id.search_icon);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.screenBackgroundDark));
    }

    void setExpandRatio(float ratio) {
        expandRatio = ratio;
        // Only an exact ratio of 1 restores the background drawable; any other value removes it
        // and relies on the custom fill.
        if (ratio == 1) {
            setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.search_background, getContext().getTheme()));
        } else {
            setBackground(null);
        }
        title.setAlpha(ratio);
        icon.setAlpha(ratio);
        // At ratio 0 the title and icon are raised by half their own height; at ratio 1 they sit
        // in place.
        title.setTranslationY(title.getHeight()/2f*(ratio - 1));
        icon.setTranslationY(icon.getHeight()/2f*(ratio - 1));
        // The whole view is transparent below 0.4 and fades linearly to opaque at 1. Example:
        // ratio 0.7 gives 0.3/0.6 = 0.5.
        if (ratio < 0.4f) {
            setAlpha(0);
        } else {
            setAlpha((ratio - 0.4f)/0.6f);
        }
        // Forces a redraw so dispatchDraw repaints the fill at the new height.
        invalidate();
    }

    void setTitle(String title) {
        this.title.setText(title);
    }
}
