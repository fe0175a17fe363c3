package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.Style
import ru.evtatia.sdk.gui.widget.text.StyledTextView

open class HeadlinePrimaryLargeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledTextView(context, attrs, Style.Text_Headline_Primary)

open class HeadlineSecondaryLargeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledTextView(context, attrs, Style.Text_Headline_Secondary)
