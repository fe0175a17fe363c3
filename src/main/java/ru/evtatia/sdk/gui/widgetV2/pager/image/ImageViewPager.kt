/*
 * Wraps a ViewPager2 of images in a flat, rounded card with a circle page indicator and a bookmark
 * icon on top. The constructor styles the card and inflates the layout before it touches any child
 * view, and each child view is looked up by id on every access. Assigning adapter hands it to the
 * pager and rebinds the indicator. Assigning bookmarkListener wires the icon's click so that it
 * reports the current bookmarkEnabled state.
 */
package ru.evtatia.sdk.gui.widgetV2.pager.image

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.resolveColor
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widget.BaseCardView
import ru.evtatia.sdk.gui.widget.pager.CirclePageIndicator
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorSmallView

class ImageViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCardView(context, attrs, defStyleAttr) {

    private val bookmarkIconLayout: View get() = findViewById(R.id.bookmark_icon_layout)
    private val bookmarkIconView: IconVectorSmallView get() = findViewById(R.id.bookmark_icon_view)
    private val viewPager: ViewPager2 get() = findViewById(R.id.image_view_pager)
    private val pageIndicator: CirclePageIndicator get() = findViewById(R.id.page_indicator)

    init {
        applyCardStyle()
        inflate(context, R.layout.view_image_view_pager, this)
        // Keeps two pages on each side of the current one attached, so the neighbouring images are
        // ready when the user swipes.
        viewPager.offscreenPageLimit = 2
    }

    var bookmarkListener: ((Boolean) -> Unit)? = null
        set(value) {
            // The click reports the icon's enabled state as it is at click time. The view never
            // flips that state itself, so the caller updates it through bookmarkEnabled.
            bookmarkIconLayout.setOnClickListener { onBookmarkClicked(value) }
            field = value
        }

    var bookmarkEnabled: Boolean
        get() = bookmarkIconView.isEnabled
        set(value) {
            bookmarkIconView.contentDescription =
                if (value) context.getString(R.string.shopping_card_medium_remove_from_wishlist)
                else context.getString(R.string.shopping_card_medium_add_to_wishlist)

            bookmarkIconView.isEnabled = value
        }

    var adapter: ImagePagerAdapter? = null
        set(value) {
            field = value
            viewPager.adapter = value
            // Runs after the pager has its new adapter, so the indicator is bound to the pager as
            // it now stands.
            pageIndicator.setViewPager(viewPager)
        }

    fun setPagerIndicatorVisible(visible: Boolean) {
        pageIndicator.setVisible(visible)
    }

    private fun applyCardStyle() {
        setCardBackgroundColor(resolveColor(context, R.attr.colorCardTint))
        setCardElevation(0f)
        radius = context.resources.getDimension(R.dimen.ym_spaceL)
    }

    private fun onBookmarkClicked(function: ((Boolean) -> Unit)?) {
        function?.let { bookmarkListener?.invoke(bookmarkEnabled) }
    }
}
