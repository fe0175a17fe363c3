/*
 * Two headline text views that differ only in the library text appearance they pass to
 * StyledTextView, which applies it when the view is created.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widget.text.StyledTextView

open class HeadlinePrimaryLargeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledTextView(context, attrs, R.style.Text_Headline_Primary)

open class HeadlineSecondaryLargeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledTextView(context, attrs, R.style.Text_Headline_Secondary)
