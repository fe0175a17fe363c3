/*
 * Stacks three image views in a FrameLayout: the main image fills the frame, and two square badges
 * sized by one space dimension sit in the bottom-end and top-end corners. Setting a badge's
 * drawable also shows or hides that badge, and init clears both badges. Only the main image takes
 * the tint.
 */
package ru.evtatia.sdk.gui.widgetV2.image

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.setVisible

/**
 * An icon with an optional badge in its lower end corner and a notification badge in its upper end
 * corner; a badge without a drawable is hidden.
 */
abstract class AbstractIconImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * CENTER_INSIDE scales a large drawable down to fit but leaves a small one at its own size.
     */
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_INSIDE }
    private val badgeView = ImageView(context)
    private val notifyBadgeView = ImageView(context)

    init {
        val badgeSize = resources.getDimensionPixelSize(R.dimen.ym_spaceS)
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(badgeView, LayoutParams(badgeSize, badgeSize, Gravity.BOTTOM or Gravity.END))
        addView(notifyBadgeView, LayoutParams(badgeSize, badgeSize, Gravity.TOP or Gravity.END))
        // Both badges start hidden (GONE) until a drawable is set.
        setBadge(null)
        setNotifyBadge(null)
    }

    var image: Drawable?
        get() = imageView.drawable
        /**
         * The JVM name keeps this setter from clashing with setImage below, which has the same
         * Java signature.
         */
        @JvmName("assignImage")
        set(value) {
            imageView.setImageDrawable(value)
        }

    fun setImage(value: Drawable?) {
        image = value
    }

    fun setBadge(value: Drawable?) {
        badgeView.setImageDrawable(value)
        badgeView.setVisible(value != null)
    }

    fun setNotifyBadge(value: Drawable?) {
        notifyBadgeView.setImageDrawable(value)
        notifyBadgeView.setVisible(value != null)
    }

    /**
     * Null takes the tint off.
     */
    fun setImageTintColor(tint: ColorStateList?) {
        ImageViewCompat.setImageTintList(imageView, tint)
    }
}
