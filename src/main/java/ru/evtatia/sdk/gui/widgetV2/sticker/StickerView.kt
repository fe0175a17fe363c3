/*
 * A label styled like TagButtonView but not made clickable. init applies the tag text appearance
 * and the tag background colour after the layout's attributes are read, so these win over XML.
 */
package ru.evtatia.sdk.gui.widgetV2.sticker

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R

/**
 * A short label over a card's picture.
 */
class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        TextViewCompat.setTextAppearance(this, R.style.Text_Tag)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_tag_background))
    }
}
