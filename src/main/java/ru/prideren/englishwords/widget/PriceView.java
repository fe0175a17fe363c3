/*
 * Inflates a horizontal row holding a price text and an optional discount text, aligned to the
 * bottom edge. The setters restyle these children separately. setDiscountText strikes through the
 * whole discount string in a caller-chosen color, or hides it when empty. setPriceText picks color
 * and weight from the highlighted and selected flags.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ru.prideren.koreanwords.R;

public class PriceView extends LinearLayout {

    private final TextView priceText;
    private final TextView discountText;

    public PriceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);

        inflate(context, R.layout.view_price, this);

        priceText = findViewById(R.id.product_price);
        discountText = findViewById(R.id.product_discount);
    }

    public void setDiscountText(String discountValue, @ColorRes int color) {
        // A null or empty value hides the discount with GONE, so the price keeps the row's space.
        if (!TextUtils.isEmpty(discountValue)) {
            SpannableStringBuilder discountSpan = new SpannableStringBuilder();
            discountSpan.append(discountValue);
            // The strikethrough spans from 0 to the full length, crossing out the whole value.
            discountSpan.setSpan(new StrikethroughSpan(), 0, discountSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            discountText.setText(discountSpan);
            discountText.setVisibility(VISIBLE);
            // The color argument is a resource id, resolved here against this view's context.
            discountText.setTextColor(ContextCompat.getColor(getContext(), color));
        } else {
            discountText.setVisibility(GONE);
        }
    }

    public void setPriceText(String price, boolean isHighlighted, boolean isSelected) {
        priceText.setText(price);
        // Highlighting sets the weight: bold if highlighted, normal if not. Selection sets the
        // color: textIcons whenever selected, otherwise accent if highlighted or textPrimary if
        // not.
        if (isHighlighted) {
            priceText.setTextColor(ContextCompat.getColor(getContext(), isSelected ? R.color.textIcons : R.color.accent));
            priceText.setTypeface(null, Typeface.BOLD);
        } else {
            priceText.setTextColor(ContextCompat.getColor(getContext(), isSelected ? R.color.textIcons : R.color.textPrimary));
            priceText.setTypeface(null, Typeface.NORMAL);
        }
    }
}
