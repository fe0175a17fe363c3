/*
 * Builds PriceView and SliderView without attaching them to a window and reads their children by
 * id. The price checks cover the colours and weight that setPriceText's two flags select, and the
 * struck-through discount. The slider checks cover three behaviours: snapping raw track values to
 * the nearest listed step, calling the listener only when the step changes, and toggling the track
 * by tapping the view.
 */
package ru.prideren.englishwords.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.slider.Slider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.prideren.koreanwords.R;

@RunWith(RobolectricTestRunner.class)
public class PriceAndSliderTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private int color(int res) {
        return ContextCompat.getColor(activity, res);
    }

    @Test
    public void priceIsColouredByStateAndDiscountIsStruckThrough() {
        PriceView view = new PriceView(activity, null);
        TextView price = view.findViewById(R.id.product_price);
        TextView discount = view.findViewById(R.id.product_discount);

        view.setPriceText("$5", true, false);
        assertEquals(color(R.color.accent), price.getCurrentTextColor());
        assertEquals(Typeface.BOLD, price.getTypeface().getStyle());
        view.setPriceText("$5", true, true);
        assertEquals(color(R.color.textIcons), price.getCurrentTextColor());
        view.setPriceText("$5", false, false);
        assertEquals(color(R.color.textPrimary), price.getCurrentTextColor());
        // The null check lets the non-bold case leave no typeface at all.
        assertFalse(price.getTypeface() != null && price.getTypeface().isBold());

        view.setDiscountText("$9", R.color.textPrimary);
        Spanned text = (Spanned) discount.getText();
        assertEquals(View.VISIBLE, discount.getVisibility());
        assertEquals(1, text.getSpans(0, text.length(), StrikethroughSpan.class).length);
        // An empty discount hides the view rather than showing an empty struck-through text.
        view.setDiscountText("", R.color.textPrimary);
        assertEquals(View.GONE, discount.getVisibility());
    }

    @Test
    public void sliderSnapsToTheNearestStepAndReportsOnlyChanges() {
        SliderView view = new SliderView(activity, null);
        List<SliderView.SliderValue> values = new ArrayList<>();
        for (String label : new String[]{"5", "10", "15", "20", "25"}) {
            values.add(new SliderView.SliderValue(label, Float.parseFloat(label)));
        }
        List<String> heard = new ArrayList<>();
        view.setListener(value -> heard.add(value.label));
        // The second argument is an index into values: 2 selects "15".
        view.setValues(values, 2);
        TextView valueText = view.findViewById(R.id.slider_value);
        assertEquals("15", valueText.getText().toString());

        Slider slider = view.findViewById(R.id.slider_seek_bar);
        // 620 and 630 lie on either side of the track boundary between 15 and 20, and 120 is
        // nearest 5. Setting 620 reports nothing because the step stays at 15.
        slider.setValue(620f);
        assertTrue(heard.isEmpty());
        slider.setValue(630f);
        slider.setValue(120f);
        assertEquals(List.of("20", "5"), heard);
        // getCurrentValue follows the last snapped step, not the raw track value.
        assertEquals("5", view.getCurrentValue().label);
    }

    @Test
    public void collapsibleSliderShowsAndHidesItsTrackOnTap() {
        SliderView view = new SliderView(activity, null);
        View track = view.findViewById(R.id.slider_seek_bar);
        // A new SliderView starts collapsible with its track hidden, and each tap on the view
        // toggles the track.
        assertEquals(View.GONE, track.getVisibility());
        view.performClick();
        assertEquals(View.VISIBLE, track.getVisibility());
        view.performClick();
        assertEquals(View.GONE, track.getVisibility());

        // Turning collapsing off shows the track and stops the view taking taps.
        view.setCollapsableSlider(false);
        assertEquals(View.VISIBLE, track.getVisibility());
        assertFalse(view.isClickable());
    }
}
