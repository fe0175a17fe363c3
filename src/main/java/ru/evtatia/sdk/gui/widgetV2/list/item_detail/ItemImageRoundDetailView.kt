package ru.evtatia.sdk.gui.widgetV2.list.item_detail

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.evtatia.sdk.gui.gui.Dimen
import ru.evtatia.sdk.gui.gui.Id
import ru.evtatia.sdk.gui.gui.Layout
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
        View.inflate(context, Layout.ym_gui_item_double_image, this)
        findViewById<FrameLayout>(Id.left_image_container).addView(leftImageView)
        findViewById<View>(Id.sub_title).visibility = GONE
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        minHeight = resources.getDimensionPixelSize(Dimen.item_min_height_normal)
    }

    fun setLeftImage(image: Drawable?) {
        leftImageView.setImage(image)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(Id.title).text = title
    }
}
