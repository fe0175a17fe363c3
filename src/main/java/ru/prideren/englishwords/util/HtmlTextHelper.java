package ru.prideren.englishwords.util;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * Shows HTML in a text view, with its links clickable.
 */
public final class HtmlTextHelper {

    private HtmlTextHelper() {
    }

    public static void setHtml(TextView textView, String html) {
        textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Without a LinkMovementMethod the links are drawn but taps on them do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
