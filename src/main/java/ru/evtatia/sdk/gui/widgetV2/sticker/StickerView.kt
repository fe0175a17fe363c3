package ru.evtatia.sdk.gui.widgetV2.sticker

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.Color
import ru.evtatia.sdk.gui.gui.Style

/**
 * A short label over a card's picture.
 */
class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        TextViewCompat.setTextAppearance(this, Style.Text_Tag)
        setBackgroundColor(ContextCompat.getColor(context, Color.color_tag_background))
    }
}
