/*
 * Text views that each start with one of the library's text appearances. The abstract
 * StyledTextView applies the appearance a subclass passes in, and each subclass only chooses the
 * style.
 */
package ru.evtatia.sdk.gui.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R

/**
 * A text view that starts with one of the library's text appearances.
 */
abstract class StyledTextView(
    context: Context,
    attrs: AttributeSet?,
    @StyleRes appearance: Int
) : AppCompatTextView(context, attrs) {
    init {
        // This runs after the AppCompat constructor has read the layout's attributes, so the
        // appearance's size and colour replace any set in XML.
        TextViewCompat.setTextAppearance(this, appearance)
    }
}

open class TextBodyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledTextView(context, attrs, R.style.Text_Body_Medium)

open class TextCaption1View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledTextView(context, attrs, R.style.Text_Caption1)

open class TextCaption2View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledTextView(context, attrs, R.style.Text_Caption2)

open class TextTitle1View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledTextView(context, attrs, R.style.Text_Title1)
