/*
 * Checks three things about the FAQ screen. Its action bar shows the title and the up arrow. It
 * builds one text from the faq_q and faq_a arrays, in which each question is a bold span followed
 * directly by a newline and its answer. It closes when up is pressed.
 */
package ru.prideren.englishwords.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.prideren.koreanwords.R;

@RunWith(RobolectricTestRunner.class)
public class ProductFaqActivityTest {

    @Test
    public void showsEachQuestionInBoldWithItsAnswer() {
        ActivityController<ProductFaqActivity> controller = Robolectric.buildActivity(ProductFaqActivity.class).setup();
        ProductFaqActivity activity = controller.get();
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(activity.getString(R.string.faq_title), actionBar.getTitle());
        // The bit test passes whatever other display options are set.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.product_faq_text)).getText();
        String[] questions = activity.getResources().getStringArray(R.array.faq_q);
        String[] answers = activity.getResources().getStringArray(R.array.faq_a);
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // Equal counts plus the per-index checks leave no bold span outside the questions and tie
        // bold[i] to questions[i].
        assertEquals(questions.length, bold.length);
        for (int i = 0; i < questions.length; i++) {
            assertEquals(Typeface.BOLD, bold[i].getStyle());
            assertEquals(questions[i], text.subSequence(text.getSpanStart(bold[i]), text.getSpanEnd(bold[i])).toString());
            // Only containment is checked, so whatever sits between the pairs is left open.
            assertTrue(text.toString().contains(questions[i] + "\n" + answers[i]));
        }

        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }
}
