/*
 * Shows an avatar, an email line, and a sign-in hint with a button in a header that shrinks with a
 * collapsing app bar. onOffsetChanged moves all four views up by the collapsed distance, fades
 * them, and scales the avatar. setSignInVisible switches between the signed-out views (hint and
 * button) and the email.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout;

import ru.prideren.koreanwords.R;

/**
 * Header with user-related stuff (it might be sign in or email)
 */
public class UserHeaderView extends LinearLayout implements CollapsingAppBarLayout.CollapsingOffsetListener {

    private final TextView email;
    private final TextView signInHint;
    private final View signInButton;
    private final View avatar;

    public UserHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeaderView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_user_header, this);

        avatar = findViewById(R.id.user_avatar);
        email = findViewById(R.id.email_text);
        signInButton = findViewById(R.id.main_menu_sign_in);
        signInHint = findViewById(R.id.sign_in_hint);
    }

    @Override
    public void onOffsetChanged(int offset, float offsetFraction) {
        int collapsedHeight = getMinimumHeight();
        int expandedHeight = getExpandedHeight();
        // Progress is 0 at the minimum height and 1 at the measured height, the same mapping the
        // other headers use.
        float progress = (float) (offset - collapsedHeight) / (expandedHeight - collapsedHeight);
        int measuredHeight = getMeasuredHeight();
        // Before the first measure there is no expanded height to work from, so no view is moved.
        if (measuredHeight == 0) return;
        // Zero when fully expanded and negative by the collapsed amount, so the content moves up
        // in step with the shrinking header. Example: measured 200 and offset 120 give -80.
        float translationY = offset - getExpandedHeight();
        email.setTranslationY(translationY);
        signInButton.setTranslationY(translationY);
        avatar.setTranslationY(translationY);
        signInHint.setTranslationY(translationY);

        float alpha;
        // Alpha is 0 below 0.2 and rises linearly from 0 at 0.2 to 1 when fully expanded.
        if (progress < 0.2f) {
            alpha = 0;
        } else {
            alpha = (progress - 0.2f) / 0.8f;
        }
        email.setAlpha(alpha);
        signInButton.setAlpha(alpha);
        avatar.setAlpha(alpha);
        signInHint.setAlpha(alpha);

        // The avatar scales from 0.6 when collapsed to 1 when expanded, about its default centre
        // pivot. Example: progress 0.5 gives 0.8.
        float size = 0.6f + (1 - 0.6f)*progress;
        avatar.setScaleX(size);
        avatar.setScaleY(size);
    }

    @Override
    public int getExpandedHeight() {
        return getMeasuredHeight();
    }

    public void setSignInClickListener(View.OnClickListener listener) {
        signInButton.setOnClickListener(listener);
    }

    public void setSignInHintText(String text) {
        signInHint.setText(text);
    }

    /**
     * The email is shown exactly when the sign-in hint and button are hidden, and the reverse.
     */
    public void setSignInVisible(boolean visible) {
        signInHint.setVisibility(visible ? VISIBLE : GONE);
        signInButton.setVisibility(visible ? VISIBLE : GONE);
        email.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setUserEmail(String text) {
        email.setText(text);
    }
}
