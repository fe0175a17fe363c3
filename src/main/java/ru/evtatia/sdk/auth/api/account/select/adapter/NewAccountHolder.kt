/*
 * Draws the fixed create-new-account row with a tinted round backdrop, an inverse-colored icon and
 * a resource title. The bound item's contents are never read, so every such row looks the same.
 */
package ru.evtatia.sdk.auth.api.account.select.adapter

import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.children

import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.ui.ColorScheme
import ru.evtatia.sdk.auth.utils.PaddingItemDecoration
import ru.evtatia.sdk.gui.utils.extensions.applyColor
import ru.evtatia.sdk.gui.utils.extensions.wrapAndTint
import ru.evtatia.sdk.gui.widgetV2.list.item_detail.ItemImageRoundDetailView

internal class NewAccountHolder(private val view: ItemImageRoundDetailView) : SelectAccountViewHolder<NewAccountItem>(view), PaddingItemDecoration.Separated {

    override fun bind(item: NewAccountItem) = with(view) {
        val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_round_mask)

        // Needs at least one child in the left image container, since first() throws on an empty
        // one; if the mask drawable fails to load, that child's background is cleared.
        findViewById<ViewGroup>(R.id.left_image_container).children.first()
            .background = drawable?.wrapAndTint(ColorScheme.backgroundStateList(context))

        // If the icon fails to load, the null is passed to setLeftImage.
        val drawableImage = AppCompatResources.getDrawable(context, R.drawable.auth_ic_socialnetworks_l)
            ?.applyColor(ContextCompat.getColor(context, R.color.color_type_inverse))

        setLeftImage(drawableImage)
        setTitle(context.getText(R.string.auth_select_account_create_new_account))
    }
}
