/*
 * Swaps both icon views of the tip for fading vector views: the inverse variant on the left and
 * the plain variant on the right. The factory methods run during base construction, so they may
 * use only the context.
 */
package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorFadeInverseView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorFadeView

class TipMarketingDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.ym_TipMarketingView_Style
) : TipDoubleImageView(context, attrs, defStyle) {

    override fun createLeftImageView(): AbstractIconImageView {
        return IconVectorFadeInverseView(context)
    }

    override fun createRightImageView(): AbstractIconImageView {
        return IconVectorFadeView(context)
    }
}
