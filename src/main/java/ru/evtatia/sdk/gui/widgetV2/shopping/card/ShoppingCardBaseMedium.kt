/*
 * Open base for medium shopping cards. It flattens the card, rounds its corners and forces the
 * height to be the width times ASPECT_RATIO, while subclasses inflate the layout that holds
 * bookmarkLayout.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widget.BaseCardView

open class ShoppingCardBaseMedium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    protected val bookmarkLayout: FrameLayout get() = findViewById(R.id.bookmarkLayout)

    init {
        setCardElevation(0.0f)
        radius = context.resources.getDimension(R.dimen.shopping_card_medium_corner_radius)
    }

    companion object {
        const val ASPECT_RATIO = 1.72
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The product is truncated toward zero and measured with the width's mode, so a 200 px
        // width gives a 344 px height.
        val height = (width * ASPECT_RATIO).toInt()
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(widthMeasureSpec)))
    }

    fun setBookmarkVisible(value: Boolean) {
        bookmarkLayout.setVisible(value)
    }
}
