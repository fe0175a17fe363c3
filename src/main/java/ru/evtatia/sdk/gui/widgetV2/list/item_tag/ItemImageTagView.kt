package ru.evtatia.sdk.gui.widgetV2.list.item_tag

import android.content.Context
import android.util.AttributeSet
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widgetV2.list.item_icon.ItemDoubleImageView

/**
 * A list item with an image, read from the same attributes as ItemDoubleImageView.
 */
class ItemImageTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ym_ListItemIcon_Style
) : ItemDoubleImageView(context, attrs, defStyleAttr)
