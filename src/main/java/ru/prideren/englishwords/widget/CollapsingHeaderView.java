/*
 * Draws a screen header that blends between a large expanded title and a smaller collapsed title
 * as a collapsing app bar reports scroll offsets. onOffsetChanged turns each offset into a
 * progress value, 0 when collapsed and 1 when expanded, and drives the translation, scale and
 * alpha of the titles, subtitle, icon and optional right buttons from it. The icon's scale is the
 * product of two factors: iconScale is animated by setIconVisible through updateIconScale, and
 * iconProgressScale is set on every offset change. Either source can therefore update the icon
 * without overwriting the other. Right buttons are added hidden and later shown or hidden by tag.
 */
package ru.prideren.englishwords.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import gh.ViewAnimations;

import ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout;

import ru.prideren.koreanwords.R;

import static gh.DimenUtils.dp;

/**
 * View with a title that might be collapsed/expanded
 */
public class CollapsingHeaderView extends ConstraintLayout implements CollapsingAppBarLayout.CollapsingOffsetListener {

    private final TextView title;
    private final TextView subtitle;
    private final TextView collapsedTitle;
    private final View backButton;
    private final CommonButton rightButton;
    private final ImageView headerIcon;
    private final LinearLayout rightButtonsContainer;

    private final int backButtonGap = dp(0);
    private final int startMargin = dp(16);

    /**
     * Size of the title at progress 0 as a fraction of its laid-out size. collapsedTitle uses the
     * reciprocal at progress 1, so the two titles stay the same drawn size while they crossfade.
     */
    private final float collapsedTitleScale = 0.7083333f;
    private Animator iconAnimator;
    /**
     * Scale factor from the show/hide animation. It is multiplied by iconProgressScale, the factor
     * from the scroll progress, to give the scale the icon is drawn at.
     */
    private float iconScale = 1;
    private float iconProgressScale = 1;
    private boolean floatingRightButton = false;
    /**
     * Vertical shift of the subtitle at progress 0. It is scaled by (1 - progress), so it drops to
     * 0 when fully expanded.
     */
    private final float subtitleOffsetY = -dp(130);

    public CollapsingHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the animated value and multiplies it by the current scroll factor, so an icon
     * animation running during a scroll keeps the scroll-based shrink.
     */
    private void updateIconScale(ValueAnimator animator) {
        iconScale = (float) animator.getAnimatedValue();
        float finalScale = iconScale * iconProgressScale;
        headerIcon.setScaleX(finalScale);
        headerIcon.setScaleY(finalScale);
        headerIcon.invalidate();
    }

    public CollapsingHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_onboarding_header, this);
        setPadding(0, 0, 0, dp(8));

        title = findViewById(R.id.title);
        subtitle = findViewById(R.id.subtitle);
        collapsedTitle = findViewById(R.id.title_collapsed);
        backButton = findViewById(R.id.back_button);
        rightButton = findViewById(R.id.right_button);
        headerIcon = findViewById(R.id.header_icon);
        rightButtonsContainer = findViewById(R.id.right_buttons_container);
        // Pivots at the top-left corner make the title and collapsedTitle scale toward their start
        // and top edges, which the translations below assume.
        title.setPivotX(0);
        title.setPivotY(0);
        collapsedTitle.setPivotY(0);
        collapsedTitle.setPivotX(0);
        // Children are translated and scaled outside their laid-out bounds, so clipping is turned
        // off to keep them drawn.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void onOffsetChanged(int offset, float offsetFraction) {
        // Collapsed height comes from the minimum height and expanded height from the measured
        // height, so both must be set before offsets arrive.
        int collapsedHeight = getMinimumHeight();
        int expandedHeight = getExpandedHeight();
        int collapsedTitleHeight = collapsedTitle.getHeight();

        float titleExpandedStart;
        // With a visible back button, the title shifts horizontally so its left edge sits right
        // after the button plus the gap.
        if (backButton.getVisibility() == VISIBLE) {
            titleExpandedStart = backButton.getRight() + backButtonGap - title.getLeft();
        } else {
            // With no back button, the title slides to the start margin. Both shifts are measured
            // from where the title is laid out.
            titleExpandedStart = startMargin - title.getLeft();
        }
        // Vertical shift that centres a line of collapsedTitle's height inside the collapsed
        // height, measured from the title's laid-out top. Example: collapsed 56px, collapsedTitle
        // 24px tall, title top 80px gives (56-24)/2 - 80 = -64.
        float titleExpandedY = (collapsedHeight - collapsedTitleHeight)/2f - title.getTop();


        // Linear position between collapsed and expanded height; it is not clamped. Example:
        // minimum 56, measured 256 and offset 156 give 100/200 = 0.5.
        float progress = (float) (offset - collapsedHeight) / (expandedHeight - collapsedHeight);
        title.setTranslationX(titleExpandedStart * (1 - progress));
        title.setTranslationY(titleExpandedY * (1 - progress));
        // Interpolates the title scale from collapsedTitleScale at progress 0 to 1 at progress 1.
        float textScale = collapsedTitleScale + (1 - collapsedTitleScale) * progress;
        title.setScaleX(textScale);
        title.setScaleY(textScale);
        // The X shifts of the title and collapsedTitle always differ by titleExpandedStart, so the
        // two titles move horizontally together. Their Y shifts are equal.
        collapsedTitle.setTranslationX(titleExpandedStart * (-progress));
        collapsedTitle.setTranslationY(titleExpandedY * (1 - progress));
        // Goes from 1 at progress 0 to 1/collapsedTitleScale at progress 1, growing collapsedTitle
        // in step with the title. This local variable shadows the field, hence the explicit this.
        float collapsedTitleScale = 1 / this.collapsedTitleScale - (1 / this.collapsedTitleScale - 1) * (1 - progress);
        collapsedTitle.setScaleX(collapsedTitleScale);
        collapsedTitle.setScaleY(collapsedTitleScale);
        subtitle.setTranslationX(titleExpandedStart * (1 - progress));
        subtitle.setTranslationY(subtitleOffsetY * (1 - progress));

        float alpha;
        float progressStartEndOffset = 0.1f;
        float progressEnd = 0.7f;
        // collapsedTitle is fully opaque up to progress 0.1 and fades linearly to 0 at 0.7.
        // Example: progress 0.4 gives (0.6 - 0.3)/0.6 = 0.5.
        if (progress >= progressEnd) {
            alpha = 0;
        } else if (progress <= progressStartEndOffset) {
            alpha = 1;
        } else {
            alpha = (progressEnd - progressStartEndOffset - (progress - progressStartEndOffset)) / (progressEnd - progressStartEndOffset);
        }
        collapsedTitle.setAlpha(alpha);


        // The title fades in linearly from 0 at progress 0 to 1 at 0.7, overlapping the
        // collapsedTitle fade-out. Example: progress 0.35 gives 0.5.
        if (progress >= progressEnd) {
            alpha = 1;
        } else if (progress <= 0) {
            alpha = 0;
        } else {
            alpha = progress / progressEnd;
        }
        title.setAlpha(alpha);

        // The subtitle appears only past 0.7 and reaches full opacity at 1. Example: progress 0.85
        // gives 0.5.
        if (progress >= 1) {
            alpha = 1;
        } else if (progress <= progressEnd) {
            alpha = 0;
        } else {
            alpha = (progress - progressEnd) / (1 - progressEnd);
        }
        subtitle.setAlpha(alpha);

        // The scroll factor goes from 0.5 when collapsed to 1 when expanded, and the icon moves
        // vertically with the title.
        iconProgressScale = 0.5f*progress + 0.5f;
        float iconFinalScale = iconScale * iconProgressScale;
        headerIcon.setScaleX(iconFinalScale);
        headerIcon.setScaleY(iconFinalScale);
        headerIcon.setTranslationY(titleExpandedY * (1 - progress));
        headerIcon.setAlpha(progress);

        // When floating, the buttons container moves by the progress share of the distance from
        // rightButton's top to 5dp above the title's top. It is unshifted when collapsed.
        if (floatingRightButton) {
            float rightButtonFullTransition = title.getTop() - rightButton.getTop() - dp(5);
            float translation = rightButtonFullTransition * progress;
            rightButtonsContainer.setTranslationY(translation);
        }
    }

    /**
     * Creates a hidden 36dp square accent-tinted button with a 16dp end margin. The tag is how
     * setRightButtonVisibleByTag finds it later.
     */
    public void addRightButton(String buttonTag, @DrawableRes int iconRes, View.OnClickListener clickListener) {
        ImageButton imageButton = new ImageButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp(36), dp(36));
        layoutParams.setMarginEnd(dp(16));
        imageButton.setLayoutParams(layoutParams);
        rightButtonsContainer.addView(imageButton);

        imageButton.setImageResource(iconRes);
        imageButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent)));
        imageButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.small_card_button_background, getContext().getTheme()));
        imageButton.setTag(buttonTag);
        imageButton.setVisibility(GONE);
        imageButton.setOnClickListener(clickListener);
    }

    /**
     * Animates only the first child whose tag equals buttonTag, and does nothing if none matches.
     * equals is called on buttonTag, so it must be non-null.
     */
    public void setRightButtonVisibleByTag(String buttonTag, boolean visible) {
        for (int i = 0; i < rightButtonsContainer.getChildCount(); i++) {
            View child = rightButtonsContainer.getChildAt(i);
            if (buttonTag.equals(child.getTag())) {
                ViewAnimations.setVisibleAnimated(child, visible, 300);
                return;
            }
        }
    }

    public void setRightButtonRes(@StringRes int stringRes, CommonButton.ButtonStyle buttonStyle, @Nullable View.OnClickListener onRightButtonClick) {
        setRightButton(getResources().getString(stringRes), buttonStyle, onRightButtonClick);
    }

    /**
     * Makes the single styled right button visible and replaces its text, style and listener; a
     * null listener is passed through as is.
     */
    public void setRightButton(String text, CommonButton.ButtonStyle buttonStyle, @Nullable View.OnClickListener onRightButtonClick) {
        rightButton.setVisibility(VISIBLE);
        rightButton.setText(text);
        rightButton.setButtonStyle(buttonStyle);
        rightButton.setOnClickListener(onRightButtonClick);
    }

    /**
     * Expanded height is the measured height, so it is 0 until the first measure pass.
     */
    @Override
    public int getExpandedHeight() {
        return getMeasuredHeight();
    }

    public void setBackButtonClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFloatingRightButton(boolean floatingRightButton) {
        this.floatingRightButton = floatingRightButton;
    }

    public void setIcon(@DrawableRes int drawable) {
        headerIcon.setImageResource(drawable);
        headerIcon.setVisibility(VISIBLE);
    }

    /**
     * Cancels any running icon animation so two animators never write iconScale at once, then
     * animates from the current scale to 1 or 0.7 over 300ms. The pivot at the bottom-right corner
     * anchors the shrink there. The icon is only scaled, never hidden.
     */
    public void setIconVisible(boolean visible) {
        if (iconAnimator != null) {
            iconAnimator.cancel();
        }
        headerIcon.setPivotX(headerIcon.getWidth());
        headerIcon.setPivotY(headerIcon.getHeight());
        ValueAnimator animator = ValueAnimator.ofFloat(iconScale, visible ? 1 : 0.7f);
        animator.addUpdateListener(this::updateIconScale);
        animator.setDuration(300);
        iconAnimator = animator;
        animator.start();
    }

    public void setSubtitle(@StringRes int subtitle) {
        this.subtitle.setText(subtitle);
        this.subtitle.setVisibility(VISIBLE);
    }

    /**
     * Both titles get the same text because they are crossfaded into each other.
     */
    public void setTitle(@StringRes int title) {
        this.title.setText(title);
        this.collapsedTitle.setText(title);
    }

    public void setTitle(String title) {
        this.title.setText(title);
        this.collapsedTitle.setText(title);
    }
}
