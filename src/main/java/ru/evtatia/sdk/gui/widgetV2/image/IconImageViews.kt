/*
 * Concrete icon views built on AbstractIconImageView. RoundIconView paints an oval background in a
 * colour resource and clips its children to that oval, and each subclass only picks the colour.
 * IconImageView and IconVectorSmallView accept XML attributes; the round ones take only a context,
 * so they are created in code.
 */
package ru.evtatia.sdk.gui.widgetV2.image

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R

/**
 * A picture icon, shown as it is.
 */
open class IconImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractIconImageView(context, attrs, defStyleAttr)

/**
 * An icon on a round background of the given colour; the round background also clips the icon.
 */
abstract class RoundIconView(context: Context, @ColorRes backgroundColor: Int) : AbstractIconImageView(context) {
    init {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            color = ColorStateList.valueOf(ContextCompat.getColor(context, backgroundColor))
        }
        // Clipping follows the background's outline, so the image and the corner badges are cut to
        // the circle.
        clipToOutline = true
    }
}

class IconImageRoundView(context: Context) : RoundIconView(context, R.color.color_icon_background)

class IconVectorView(context: Context) : RoundIconView(context, R.color.color_icon_background)

class IconVectorPrimaryView(context: Context) : RoundIconView(context, R.color.color_accent)

class IconVectorSmallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    IconImageView(context, attrs)

class IconVectorFadeView(context: Context) : RoundIconView(context, R.color.color_icon_fade)

class IconVectorFadeInverseView(context: Context) : RoundIconView(context, R.color.color_icon_fade_inverse)
