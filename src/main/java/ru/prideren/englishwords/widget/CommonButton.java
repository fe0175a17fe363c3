/*
 * Gives a button one of two color schemes: PRIMARY fills it with the accent color and draws its
 * text in the textIcons color, while SECONDARY tints it with screenForeForeground and draws its
 * text in accent.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import ru.prideren.koreanwords.R;

/**
 * The app's text button, filled (PRIMARY) or plain (SECONDARY).
 */
public class CommonButton extends AppCompatButton {

    public enum ButtonStyle {
        PRIMARY,
        SECONDARY
    }

    public CommonButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A button inflated from a layout stays PRIMARY until setButtonStyle is called again.
        setButtonStyle(ButtonStyle.PRIMARY);
    }

    public void setButtonStyle(ButtonStyle buttonStyle) {
        boolean primary = buttonStyle == ButtonStyle.PRIMARY;
        setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), primary ? R.color.accent : R.color.screenForeForeground)));
        setTextColor(ContextCompat.getColor(getContext(), primary ? R.color.textIcons : R.color.accent));
    }
}
