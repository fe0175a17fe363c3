/*
 * Lets the user pick one of a list of labelled SliderValue entries, spread evenly over a Material
 * Slider running from 0 to 1000. Each slider change is rounded to the nearest step. The label
 * updates, and the listener fires only when the resulting index differs from currentIndex.
 * setValues and setCurrentValueIndex go the other way, placing the slider from an index. In
 * collapsable mode, a tap on the whole view toggles the slider's visibility.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.slider.Slider;

import java.util.Collections;
import java.util.List;

import ru.prideren.koreanwords.R;

public class SliderView extends LinearLayout {

    private final TextView title;
    private final TextView valueText;
    private final Slider seekBar;

    private List<SliderValue> values = Collections.emptyList();
    /**
     * Stays at -1 until an index is set, so getCurrentValue must not be called before setValues.
     */
    private int currentIndex = -1;
    private boolean collapsed = false;
    private ValueListener listener;

    public SliderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_slider, this);

        title = findViewById(R.id.slider_title);
        valueText = findViewById(R.id.slider_value);
        seekBar = findViewById(R.id.slider_seek_bar);
        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple_foreground, context.getTheme()));

        seekBar.setValueFrom(0f);
        seekBar.setValueTo(1000f);
        // This listener also runs for programmatic setValue calls, because updateValueFromSlider
        // never checks fromUser.
        seekBar.addOnChangeListener((slider, value, fromUser) -> updateValueFromSlider(slider, value, fromUser));

        setCollapsableSlider(true);
    }

    private void updateValueFromSlider(Slider slider, float value, boolean fromUser) {
        // Without values there is no step size to round to, so changes are ignored.
        if (values.isEmpty()) {
            return;
        }

        int sliderValue = (int) value;
        // Width of one step in slider units. Example: 5 values give 1/4*1000 = 250. With a single
        // value, 1f/0 is infinity and the int cast gives Integer.MAX_VALUE, so every position
        // rounds to index 0.
        int divider = (int) (1f/(values.size() - 1)*seekBar.getValueTo());

        int offset = sliderValue % divider;

        // Round the slider position to the nearest value step
        int roundedValue;
        // Rounds to the nearer step boundary, with the halfway point going up. Example with step
        // 250: 620 has offset 120 < 125, so it rounds to 500 and index 2; 630 has offset 130, so
        // it rounds to 750 and index 3.
        if (offset < divider/2) {
            roundedValue = sliderValue - offset;
        } else {
            roundedValue = sliderValue + (divider - offset);
        }
        int valueIndex = roundedValue / divider;

        if (valueIndex != currentIndex) {
            currentIndex = valueIndex;
            SliderValue selectedValue = values.get(currentIndex);
            valueText.setText(selectedValue.label);
            if (listener != null) {
                listener.onValueSelected(selectedValue);
            }
        }
    }

    /**
     * Flips the flag. When the flag is true the slider is shown and the value text has no bottom
     * padding; when false the slider is hidden and the padding returns.
     */
    private void toggleCollapsed(View ignored) {
        collapsed = !collapsed;
        seekBar.setVisibility(collapsed ? VISIBLE : GONE);
        valueText.setPadding(0, 0, 0, collapsed? 0 : getResources().getDimensionPixelSize(R.dimen.half_offset_from_edge));
    }

    /**
     * index must be within values, since it is used directly for the list lookup and the slider
     * position. The listener is not called for this index.
     */
    public void setValues(List<SliderValue> values, int index) {
        this.values = values;
        setCurrentValueIndex(index);
    }

    public SliderValue getCurrentValue() {
        return values.get(currentIndex);
    }

    /**
     * Collapsable mode starts with the slider hidden and makes the whole view toggle it on click.
     * Non-collapsable mode shows the slider permanently.
     */
    public void setCollapsableSlider(boolean collapsable) {
        if (collapsable) {
            seekBar.setVisibility(GONE);
            valueText.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.half_offset_from_edge));
            setOnClickListener(this::toggleCollapsed);
        } else {
            seekBar.setVisibility(VISIBLE);
            valueText.setPadding(0, 0, 0, 0);
            setClickable(false);
        }
    }

    public void setCurrentValueIndex(int index) {
        currentIndex = index;
        valueText.setText(values.get(index).label);
        // Maps the index to slider units, for example index 2 of 5 gives 2/4*1000 = 500. The
        // resulting change callback rounds back to the same index, so it does not notify the
        // listener.
        seekBar.setValue(currentIndex / (values.size() - 1f) * seekBar.getValueTo());
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public void setTitle(@StringRes int title) {
        this.title.setText(title);
    }

    public interface ValueListener {

        void onValueSelected(SliderValue value);
    }

    public static class SliderValue {
        public final String label;
        /**
         * Not read anywhere in this view; it is carried for whoever receives the selected value.
         */
        public final float weight;

        public SliderValue(String label, float weight) {
            this.label = label;
            this.weight = weight;
        }
    }
}
