package ru.evtatia.sdk.gui.utils.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) {
    if (visible) show() else hide()
}

/**
 * Shows the text, or takes the view out of the layout when there is none.
 */
fun TextView.setTextOrGone(value: CharSequence?) {
    text = value
    // Null and empty text both hide the view as GONE, not INVISIBLE, so it takes no space.
    setVisible(!value.isNullOrEmpty())
}

fun View.dimenPixelSize(@DimenRes res: Int): Int = resources.getDimensionPixelSize(res)

fun View.dimenSize(@DimenRes res: Int): Int = resources.getDimension(res).toInt()

/**
 * The colour the theme gives the attribute, or 0 when it gives none.
 */
@ColorInt
fun Context.resolveColorAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return 0
    // A reference to a colour resource is read through the context. A literal colour comes in
    // data.
    return if (value.resourceId != 0) getColor(value.resourceId) else value.data
}

@ColorInt
fun resolveColor(context: Context, @AttrRes attr: Int): Int = context.resolveColorAttr(attr)

@ColorInt
fun Context.getThemeColor(@AttrRes attr: Int): Int = resolveColorAttr(attr)

/**
 * The drawable at index, vector and theme-tinted resources included.
 */
fun TypedArray.getDrawable(context: Context, index: Int): Drawable? {
    val res = getResourceId(index, 0)
    // AppCompatResources also inflates vector drawables on older platforms. Without a resource id,
    // the array's own value is used.
    return if (res != 0) AppCompatResources.getDrawable(context, res) else getDrawable(index)
}

fun TypedArray.getDrawableFromArray(context: Context, index: Int): Drawable? = getDrawable(context, index)

/**
 * A tinted copy, so other users of the same drawable keep their colours.
 */
fun Drawable.wrapAndTint(tint: ColorStateList): Drawable =
    DrawableCompat.wrap(mutate()).also { DrawableCompat.setTintList(it, tint) }

/**
 * Tints a mutated copy in one colour for every state.
 */
fun Drawable.applyColor(@ColorInt color: Int): Drawable = wrapAndTint(ColorStateList.valueOf(color))

/**
 * Shows touches on the view as a ripple of the colour.
 */
fun View.applyRippleColor(@ColorInt color: Int) {
    // The white mask only bounds the ripple to the view; its colour is not drawn. This replaces
    // any foreground already set.
    foreground = RippleDrawable(ColorStateList.valueOf(color), null, ColorDrawable(android.graphics.Color.WHITE))
}

fun setRippleColor(view: View, @ColorInt color: Int) {
    view.applyRippleColor(color)
}
