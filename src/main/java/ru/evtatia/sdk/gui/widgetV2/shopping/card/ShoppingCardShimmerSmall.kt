/*
 * A square shimmer placeholder in the small card's shape, drawn from a shimmer layout over the
 * colorCardTint background.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.resolveColorAttr

class ShoppingCardShimmerSmall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.view_shopping_card_shimmer_small, this)
        setCardBackgroundColor(context.resolveColorAttr(R.attr.colorCardTint))
    }

    /**
     * For example, an EXACTLY 120dp width spec yields a 120 by 120 card, whatever height the
     * parent offered.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Need make width and height the same.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

}
