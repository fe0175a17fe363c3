/*
 * Shows a back-enabled FAQ screen with a toolbar. The questions and answers come from two parallel
 * string-array resources. Each question is paired with the answer at the same index, and the pairs
 * are combined into one HTML string shown in a single TextView.
 */
package ru.prideren.englishwords.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ru.prideren.englishwords.mvp.BaseActivity;
import ru.prideren.englishwords.util.HtmlTextHelper;
import ru.prideren.koreanwords.R;

public class ProductFaqActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ProductFaqActivity.class);
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_faq);

        Toolbar toolbar = findViewById(R.id.common_toolbar);

        setSupportActionBar(toolbar);

        TextView faqText = findViewById(R.id.product_faq_text);

        getSupportActionBar().setTitle(getResources().getString(R.string.faq_title));

        StringBuilder faqStr = new StringBuilder();

        String[] q = getResources().getStringArray(R.array.faq_q);
        String[] a = getResources().getStringArray(R.array.faq_a);
        // Iterates over the questions, so faq_a must hold at least as many entries as faq_q; extra
        // answers are ignored.
        for (int i = 0; i < q.length; i++) {
            // A pair is skipped when either its question or its answer is empty, so a blank entry
            // leaves no empty paragraph.
            if (!TextUtils.isEmpty(q[i]) && !TextUtils.isEmpty(a[i])) {
                faqStr.append("<p><b>");
                faqStr.append(q[i]);
                faqStr.append("</b><br/>");
                faqStr.append(a[i]);
                faqStr.append("</p>");
            }
        }
        // HtmlTextHelper applies the built markup, with each pair as a paragraph holding a bold
        // question, a line break, then the answer.
        HtmlTextHelper.setHtml(faqText, faqStr.toString());
    }
}
