/*
 * Puts an icon view into each container of the tip and shows a container only while its icon is
 * set. The icon views come from two factory methods, called from setupViews while the base class
 * is still constructing. The icons are read from the same styled attributes as the rest of the
 * tip.
 */
package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconImageView

open class TipDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.ym_TipImageView_Style
) : AbstractTipDoubleImageView(context, attrs, defStyle) {

    /**
     * Assigned in setupViews during base construction. Reading an icon or enabling the view
     * earlier would fail.
     */
    private lateinit var leftImageView: AbstractIconImageView
    private lateinit var rightImageView: AbstractIconImageView

    var leftIcon: Drawable?
        get() = leftImageView.image
        set(value) {
            // A null drawable hides the whole container, so no empty space is left for a missing
            // icon.
            leftIconContainer.setVisible(value != null)
            leftImageView.image = value
        }

    var rightIcon: Drawable?
        get() = rightImageView.image
        set(value) {
            rightIconContainer.setVisible(value != null)
            rightImageView.image = value
        }

    override fun applyAttributes(attrs: TypedArray) {
        // Icons are set before the base attributes because the base applies the enabled state, and
        // that reaches these image views.
        leftIcon = attrs.getDrawable(R.styleable.ym_TipView_ym_tip_left_icon)
        rightIcon = attrs.getDrawable(R.styleable.ym_TipView_ym_tip_right_icon)
        super.applyAttributes(attrs)
    }

    override fun setupViews() {
        super.setupViews()
        leftImageView = createLeftImageView()
        rightImageView = createRightImageView()
        // The containers have to be inflated before this point, which the base constructor's order
        // ensures.
        leftIconContainer.addView(leftImageView)
        rightIconContainer.addView(rightImageView)
    }

    protected open fun createLeftImageView(): AbstractIconImageView {
        return IconImageView(context)
    }

    protected open fun createRightImageView(): AbstractIconImageView {
        return IconImageView(context)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        leftImageView.isEnabled = enabled
        rightImageView.isEnabled = enabled
    }
}
