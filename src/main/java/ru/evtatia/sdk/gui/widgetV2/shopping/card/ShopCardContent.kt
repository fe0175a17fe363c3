/*
 * Shows a small, square shop card whose centre is either a tinted icon view or a plain image, set
 * from XML attributes or at runtime. Construction inflates the layout and applies the card colour
 * and ripple. It then reads the styled attributes: it picks the icon view type and adds that view
 * to the root first, and only then assigns icon and image. When the icon or image setter is given
 * a drawable, it shows its own view and hides the other one.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getDrawable
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.resolveColor
import ru.evtatia.sdk.gui.utils.extensions.setRippleColor
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorPrimaryView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorView

/**
 * A view to represent shopping card for Shop
 */
class ShopCardContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {

    /**
     * Created in createIconView during construction, and the icon setter must not run before that.
     */
    private lateinit var iconImageView: AbstractIconImageView
    private val imageImageView: ImageView get() = findViewById(R.id.shopping_card_image)
    private val root: ConstraintLayout get() = findViewById(R.id.root)

    /**
     * Color of background
     */
    @ColorInt
    var backroundColor: Int? = null
        set(value) {
            field = value
            // A null value leaves the current background as it is and does not clear it.
            value?.let { root.setBackgroundColor(value) }
        }

    /**
     * Icon for ShopCard
     */
    var icon: Drawable? = null
        set(value) {
            field = value
            when (value) {
                // Null hides only the icon, and the image keeps whatever visibility it already
                // had.
                null -> iconImageView.hide()
                else -> {
                    iconImageView.setImage(value)
                    imageImageView.hide()
                    iconImageView.show()
                }
            }
        }

    /**
     * Image for ShopCard
     */
    var image: Drawable? = null
        set(value) {
            field = value
            when (value) {
                null -> imageImageView.hide()
                else -> {
                    imageImageView.setImageDrawable(value)
                    iconImageView.hide()
                    imageImageView.show()
                }
            }
        }

    /**
     * Styleable attributes
     *
     * @property[icon] icon of the shop card
     * @property[image] image of the shop card
     */
    init {
        inflate(context, R.layout.view_shop_card_content, this)
        applyDefaultStyles()

        val array =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ym_ShoppingCard,
                defStyleAttr,
                0
            )
        // Runs after inflate, because createIconView adds its view to the inflated root.
        applyAttributes(array)
        array.recycle()
    }

    private fun applyDefaultStyles() {
        setCardBackgroundColor(resolveColor(context, R.attr.colorCardTint))
        setRippleColor(this, ContextCompat.getColor(context, R.color.color_ripple))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passes the width spec for the height too, so the card gets the same constraint in both
        // directions. For example, an exact 120 px width yields a 120 px height.
        super.onMeasure(
            widthMeasureSpec,
            widthMeasureSpec
        )
    }

    private fun createIconView(type: Int) {
        // The attribute integer is matched against IconType ordinals, and the primary variant also
        // gets the inverse type colour as its tint.
        if (type == IconType.PRIMARY.ordinal) {
            iconImageView = IconVectorPrimaryView(context)
            iconImageView.setImageTintColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.color_type_inverse
                    )
                )
            )
        } else if (type == IconType.VECTOR.ordinal) {
            iconImageView = IconVectorView(context)
        }

        root.addView(iconImageView)
        // -1 is MATCH_PARENT in both directions, inset by ym_space2XS at the sides and by
        // ym_spaceM at the top and bottom.
        iconImageView.layoutParams = ConstraintLayout.LayoutParams(-1, -1)
            .apply {
                val top = resources.getDimensionPixelSize(R.dimen.ym_spaceM)
                val side = resources.getDimensionPixelSize(R.dimen.ym_space2XS)
                setMargins(side, top, side, top)
            }
        iconImageView.requestLayout()
    }

    private fun applyAttributes(array: TypedArray) = with(array) {
        createIconView(getInt(R.styleable.ym_ShoppingCard_ym_shopping_card_icon_type, 0))
        // The icon is applied before the image, so when XML sets both, the image ends up shown and
        // the icon hidden.
        icon = getDrawable(context, R.styleable.ym_ShoppingCard_ym_shopping_card_icon)
        image = getDrawable(context, R.styleable.ym_ShoppingCard_ym_shopping_card_image)
    }
}
