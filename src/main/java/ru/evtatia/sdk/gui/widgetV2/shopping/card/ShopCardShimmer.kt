/*
 * Draws the loading placeholder for the small shop card. It inflates the shimmer layout, tints the
 * card background and measures with the width spec in both dimensions, so it takes the same square
 * size as ShopCardContent.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.resolveColor

/**
 * A view to represent shopping card for Shop in  Shimmer state
 */
class ShopCardShimmer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {

    /**
     * Shimmer for ShopCardContent
     */
    init {
        inflate(context, R.layout.view_shop_card_shimmer, this)
        applyDefaultStyles()
    }

    private fun applyDefaultStyles() {
        setCardBackgroundColor(resolveColor(context, R.attr.colorCardTint))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            widthMeasureSpec
        )
    }
}
