/*
 * Two widgets built on AppCompat views that style themselves: a tappable tag label and an
 * inverse-coloured button. Each init block applies a library text appearance and a flat background
 * colour after the constructor has read the layout's attributes, so those values replace any set
 * in XML.
 */
package ru.evtatia.sdk.gui.widget.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R

/**
 * A small rounded label that can be tapped.
 */
open class TagButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        TextViewCompat.setTextAppearance(this, R.style.Text_Tag)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_tag_background))
        // A plain text view takes no clicks by default, so this is needed for it to respond to
        // touches and listeners.
        isClickable = true
    }
}

/**
 * A button in the inverse colours, for dark backgrounds.
 */
open class PrimaryButtonInverseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    init {
        TextViewCompat.setTextAppearance(this, R.style.Text_Button_Inverse)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_type_inverse))
    }
}
