/*
 * A list row that inflates a shared item layout into this ConstraintLayout and places a round icon
 * in the layout's left image container. init hides the subtitle, so the row shows only the icon
 * and a title. setTitle looks up the title view by id each time it is called.
 */
package ru.evtatia.sdk.gui.widgetV2.list.item_detail

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widgetV2.image.IconImageRoundView

/**
 * A list item with a round image before its title.
 */
open class ItemImageRoundDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val leftImageView = IconImageRoundView(context)

    init {
        View.inflate(context, R.layout.ym_gui_item_double_image, this)
        findViewById<FrameLayout>(R.id.left_image_container).addView(leftImageView)
        findViewById<View>(R.id.sub_title).visibility = GONE
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Keeps a row with a short title at the list's normal item height.
        minHeight = resources.getDimensionPixelSize(R.dimen.item_min_height_normal)
    }

    fun setLeftImage(image: Drawable?) {
        leftImageView.setImage(image)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.title).text = title
    }
}
