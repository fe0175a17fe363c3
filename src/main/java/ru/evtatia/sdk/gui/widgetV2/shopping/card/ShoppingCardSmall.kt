/*
 * A square small shopping card showing a title and either an image or an icon placed at its
 * bottom-end corner. At construction it inflates the layout and reads the ym_ShoppingCard
 * attributes. The icon type is read first, because it creates and attaches the icon view; title,
 * icon and image follow. Setting a non-null icon or image hides the other view, so whichever is
 * set last is shown. Setting either one to null only hides its own view.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.dimenSize
import ru.evtatia.sdk.gui.utils.extensions.getDrawableFromArray
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.resolveColorAttr
import ru.evtatia.sdk.gui.utils.extensions.setRippleColor
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.utils.properties.ViewPropertyDelegate
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorPrimaryView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorView

class ShoppingCardSmall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShoppingCardBaseSmall(context, attrs, defStyleAttr) {

    private val root: ConstraintLayout get() = findViewById(R.id.root)
    private val imageImageView: ImageView get() = findViewById(R.id.shopping_card_image)
    private val titleTextView: TextView get() = findViewById(R.id.shopping_card_title)

    /**
     * Assigned only in updateIconView, so it must run before the icon setter reads this; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var iconImageView: AbstractIconImageView
    /**
     * The delegate receives a lambda, so the title view is looked up when the property is accessed
     * rather than at construction.
     */
    private val titleDelegate = ViewPropertyDelegate { titleTextView }

    var title: CharSequence? by titleDelegate

    /**
     * For example, icon = d shows the icon and hides the image; a later image = e hides the icon
     * again.
     */
    var icon: Drawable? = null
        set(value) {
            field = value
            if (value != null) {
                iconImageView.setImage(value)
                imageImageView.hide()
                iconImageView.show()
            } else {
                iconImageView.hide()
            }
        }

    var image: Drawable? = null
        set(value) {
            field = value
            if (value != null) {
                imageImageView.setImageDrawable(value)
                iconImageView.hide()
                imageImageView.show()
            } else {
                imageImageView.hide()
            }
        }

    /**
     * Passing the width spec for the height makes the height follow the width constraint, e.g.
     * 96dp wide gives 96dp high.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Need make width and height the same.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    init {
        inflate(context, R.layout.view_shopping_card_small, this)
        setCardBackgroundColor(context.resolveColorAttr(R.attr.colorCardTint))
        setRippleColor(this, ContextCompat.getColor(context, R.color.color_ripple))
        context.theme.obtainStyledAttributes(attrs, R.styleable.ym_ShoppingCard, defStyleAttr, 0)
            .also { array ->
                applyAttributes(array)
                array.recycle()
            }
    }

    /**
     * The attribute integer is matched against IconType ordinals, so XML values must follow the
     * enum's declaration order. The default of 0 from applyAttributes selects whichever type has
     * ordinal 0.
     */
    private fun updateIconView(type: Int) {
        when {
            type == IconType.PRIMARY.ordinal -> {
                iconImageView = IconVectorPrimaryView(context).also {
                    it.setImageTintColor(
                        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_type_inverse))
                    )
                }
            }
            type == IconType.VECTOR.ordinal -> {
                iconImageView = IconVectorView(context)
            }
        }
        // Each call adds a new view to root, so it is meant to run once, from applyAttributes. The
        // view is an image_size square, inset by the card padding on every side and pinned to
        // root's bottom and end.
        root.addView(iconImageView)
        iconImageView.layoutParams = ConstraintLayout.LayoutParams(dimenSize(R.dimen.image_size),
            dimenSize(R.dimen.image_size)).apply {
            setMargins(
                dimenSize(R.dimen.shopping_card_small_padding),
                dimenSize(R.dimen.shopping_card_small_padding),
                dimenSize(R.dimen.shopping_card_small_padding),
                dimenSize(R.dimen.shopping_card_small_padding))
            bottomToBottom = root.id
            endToEnd = root.id
        }
        iconImageView.requestLayout()
    }

    private fun applyAttributes(array: TypedArray) = with(array) {
        // This must precede the icon assignment below, since the icon setter needs iconImageView
        // to exist.
        updateIconView(getInt(R.styleable.ym_ShoppingCard_ym_shopping_card_icon_type, 0))
        title = getString(R.styleable.ym_ShoppingCard_ym_shopping_card_title)
        icon = getDrawableFromArray(context, R.styleable.ym_ShoppingCard_ym_shopping_card_icon)
        image = getDrawableFromArray(context, R.styleable.ym_ShoppingCard_ym_shopping_card_image)
    }
}
