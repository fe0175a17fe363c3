/*
 * Exercises the widget library's custom views in a Robolectric activity. Each test builds a
 * widget, often from an attribute set made with attrs, sets properties and then checks child views
 * found by id or tag for text, visibility, colour, size and click routing. The measure helper lays
 * a view out at an exact width with free height, so fixed sizes and aspect ratios can be checked
 * in pixels. dp converts dp values with the activity's display density, so they can be compared
 * against the widgets' dp-based dimensions.
 */
package ru.evtatia.sdk.gui

import android.app.Activity
import android.graphics.Color as AndroidColor
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.widget.chip.BonusesView
import ru.evtatia.sdk.gui.widget.headline.HeadlinePrimaryLinkTagView
import ru.evtatia.sdk.gui.widget.pager.CirclePageIndicator
import ru.evtatia.sdk.gui.widgetV2.card.CardDetailsView
import ru.evtatia.sdk.gui.widgetV2.card.CardViewModel
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorFadeInverseView
import ru.evtatia.sdk.gui.widgetV2.image.IconVectorPrimaryView
import ru.evtatia.sdk.gui.widgetV2.list.item_icon.ItemDoubleImageView
import ru.evtatia.sdk.gui.widgetV2.pager.image.ImagePagerAdapter
import ru.evtatia.sdk.gui.widgetV2.pager.image.ImageViewPager
import ru.evtatia.sdk.gui.widgetV2.shopping.card.ShopCardContent
import ru.evtatia.sdk.gui.widgetV2.shopping.card.ShoppingCardMedium
import ru.evtatia.sdk.gui.widgetV2.shopping.card.ShoppingCardShimmerSmall
import ru.evtatia.sdk.gui.widgetV2.shopping.card.ShoppingCardSmall
import ru.evtatia.sdk.gui.widgetV2.tip.TipDoubleImageView
import ru.evtatia.sdk.gui.widgetV2.tip.TipMarketingDoubleImageView

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity to use as
     * context and resource source.
     */
    private val activity: Activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Shared drawable; tests compare against this very instance to show a widget keeps the
     * drawable it was given.
     */
    private val red = ColorDrawable(AndroidColor.RED)

    private fun attrs(vararg pairs: Pair<Int, String>) = Robolectric.buildAttributeSet().apply {
        pairs.forEach { (attr, value) -> addAttribute(attr, value) }
    }.build()

    /**
     * Measures at exactly width pixels with an unspecified height, so measuredHeight is the height
     * the view chooses for that width; it returns the view for chaining.
     */
    private fun View.measure(width: Int): View = apply {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
    }

    /**
     * Converts dp to whole pixels, dropping any fraction; at density 1.5, dp(48) is 72.
     */
    private fun dp(value: Int) = (value * activity.resources.displayMetrics.density).toInt()

    @Test
    fun bonusesGroupThousandsFromTheRightAndHideTheIconWhenEmpty() {
        // 12345 is shown grouped in threes from the right as "12 345". The value "0" shows the
        // empty text and hides the icon, and a null icon hides the whole view.
        val view = BonusesView(activity, attrs(R.attr.ym_bonuses_empty_value to "none", R.attr.ym_bonuses_value to "12345"))
        val text = view.findViewById<TextView>(R.id.ym_bonuses_value)
        val icon = view.findViewById<View>(R.id.ym_bonuses_icon)
        assertEquals("12 345", text.text.toString())
        assertEquals("12345", view.value)
        assertEquals(View.VISIBLE, icon.visibility)
        view.value = "1234567"
        assertEquals("1 234 567", text.text.toString())
        view.value = "0"
        assertEquals("none", text.text.toString())
        assertEquals(View.GONE, icon.visibility)
        view.icon = null
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun headlineReadsItsAttributesAndHandsOnClicks() {
        // The max-lines attribute, given as the string "1", reaches the link TextView. The minimum
        // height is 48 dp, and the tag stays gone until setTag gives it text.
        val view = HeadlinePrimaryLinkTagView(activity, attrs(R.attr.ym_headline to "Accounts", R.attr.ym_HeadlineTitleMaxLines to "1"))
        val tag = view.findViewById<View>(R.id.tag)
        assertEquals("Accounts", view.link.toString())
        assertEquals(1, view.findViewById<TextView>(R.id.link).maxLines)
        assertEquals(dp(48), view.minHeight)
        assertEquals(View.GONE, tag.visibility)
        view.setTag("New")
        assertEquals(View.VISIBLE, tag.visibility)

        val clicks = mutableListOf<String>()
        // One listener gets both kinds of click: a click on the view reports a link click and a
        // click on the tag reports a tag click, in that order.
        view.setOnClickListener(object : HeadlinePrimaryLinkTagView.LinkTagListener {
            override fun onLinkClick() { clicks += "link" }
            override fun onTagClick() { clicks += "tag" }
        })
        view.performClick()
        tag.performClick()
        assertEquals(listOf("link", "tag"), clicks)
    }

    @Test
    fun cardDetailsShowTheModelAtTheCardSize() {
        val view = CardDetailsView(activity)
        // Accessibility reads the number as "Card number" and then each digit separated by spaces,
        // with the source's group spaces dropped; the expiry gets a "Valid until" prefix.
        view.setCardViewModel(CardViewModel("4276 1300 1234 5678", "12/30", red, progress = true, textColor = AndroidColor.GREEN))
        // The card's parts are looked up by string tags rather than by ids.
        val number = view.findViewWithTag<TextView>("TAG.CARD_NUMBER_TEXT")
        assertEquals("4276 1300 1234 5678", number.text.toString())
        assertEquals("Card number 4 2 7 6 1 3 0 0 1 2 3 4 5 6 7 8", number.contentDescription)
        val expiry = view.findViewWithTag<TextView>("TAG.CARD_EXPIRY_DATE")
        assertEquals("12/30", expiry.text.toString())
        assertEquals("Valid until 12/30", expiry.contentDescription)
        assertEquals(AndroidColor.GREEN, number.currentTextColor)
        assertEquals(red, view.findViewWithTag<ImageView>("TAG.BANK_LOGO_ICON").drawable)
        assertEquals(View.VISIBLE, view.findViewWithTag<ProgressBar>("TAG.PROGRESS").visibility)

        // With no number and no logo, no view carries those tags any more, so the lookups return
        // null; progress left at its default is gone.
        view.setCardViewModel(CardViewModel(null, null, null))
        assertNull(view.findViewWithTag<View>("TAG.CARD_NUMBER_TEXT"))
        assertNull(view.findViewWithTag<View>("TAG.BANK_LOGO_ICON"))
        assertEquals(View.GONE, view.findViewWithTag<ProgressBar>("TAG.PROGRESS").visibility)
        // Even when offered an exact width of 10 pixels the card measures 280x176 dp, so its size
        // does not follow the parent.
        view.measure(10)
        assertEquals(dp(280), view.measuredWidth)
        assertEquals(dp(176), view.measuredHeight)
    }

    @Test
    fun listItemReadsItsAttributesAndDimsWhenDisabled() {
        // ym_item_enabled false dims the title to alpha 0.3. With only a left icon and no
        // subtitle, the subtitle and the right image container are gone.
        val view = ItemDoubleImageView(activity, attrs(
            R.attr.ym_title to "Title", R.attr.ym_leftIcon to "@drawable/ic_link", R.attr.ym_item_enabled to "false"
        ))
        val title = view.findViewById<TextView>(R.id.title)
        assertEquals("Title", view.title.toString())
        assertEquals(0.3f, title.alpha)
        assertEquals(View.GONE, view.findViewById<View>(R.id.sub_title).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.left_image_container).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.right_image_container).visibility)

        view.isEnabled = true
        view.subTitle = "Sub"
        // A max-lines value of 0 reaches the title as Int.MAX_VALUE, meaning no line limit.
        view.titleMaxLines = 0
        view.rightImage = red
        assertEquals(1f, title.alpha)
        assertEquals(Int.MAX_VALUE, title.maxLines)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.sub_title).visibility)
        val clicks = mutableListOf<String>()
        view.setLeftIconClickListener { clicks += "left" }
        view.setRightIconClickListener { clicks += "right" }
        (view.findViewById<android.view.ViewGroup>(R.id.right_image_container).getChildAt(0)).performClick()
        (view.findViewById<android.view.ViewGroup>(R.id.left_image_container).getChildAt(0)).performClick()
        // Each icon's click listener sits on the first child of its container; the recorded order
        // shows each click reached only its own listener.
        assertEquals(listOf("right", "left"), clicks)
    }

    @Test
    fun pagerBindsItsIndicatorAndReportsTheBookmark() {
        val view = ImageViewPager(activity)
        val adapter = ImagePagerAdapter(listOf(red, red, red))
        // The pager returns the same adapter object it was given.
        view.adapter = adapter
        assertSame(adapter, view.adapter)
        val indicator = view.findViewById<CirclePageIndicator>(R.id.page_indicator)
        indicator.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        // With three pages the indicator measures to five times 8 dp wide.
        assertEquals(dp(8) * 5, indicator.measuredWidth)

        val heard = mutableListOf<Boolean>()
        // With the bookmark enabled, a click on its layout reports true to the listener, and the
        // icon's description then reads "Remove from wishlist".
        view.bookmarkListener = { heard += it }
        view.bookmarkEnabled = true
        view.findViewById<View>(R.id.bookmark_icon_layout).performClick()
        assertEquals(listOf(true), heard)
        val bookmark = view.findViewById<View>(R.id.bookmark_icon_view)
        assertEquals("Remove from wishlist", bookmark.contentDescription)
        // The icon shows whether the item is bookmarked.
        val bookmarked = bookmark.background.current
        // Turning the bookmark off changes which drawable the icon's background currently shows.
        view.bookmarkEnabled = false
        assertNotSame(bookmarked, bookmark.background.current)
    }

    @Test
    fun smallCardsShowIconOrImageInASquare() {
        // Icon type "primary" puts an IconVectorPrimaryView as the second child of root. Once an
        // image is set, the image shows and the icon hides.
        val content = ShopCardContent(activity, attrs(R.attr.ym_shopping_card_icon_type to "primary", R.attr.ym_shopping_card_icon to "@drawable/ic_link"))
        val icon = content.findViewById<ConstraintLayout>(R.id.root).getChildAt(1) as AbstractIconImageView
        assertTrue(icon is IconVectorPrimaryView)
        assertEquals(View.VISIBLE, icon.visibility)
        content.image = red
        assertEquals(View.GONE, icon.visibility)
        assertEquals(View.VISIBLE, content.findViewById<View>(R.id.shopping_card_image).visibility)
        // Measured at 300 pixels wide, the content is 300 pixels high, a square.
        assertEquals(300, content.measure(300).measuredHeight)

        val small = ShoppingCardSmall(activity, attrs(R.attr.ym_shopping_card_icon_type to "vector", R.attr.ym_shopping_card_title to "Gifts"))
        val root = small.findViewById<ConstraintLayout>(R.id.root)
        // The root's third child is pinned to the root's bottom and end.
        val params = root.getChildAt(2).layoutParams as ConstraintLayout.LayoutParams
        assertEquals(root.id, params.bottomToBottom)
        assertEquals(root.id, params.endToEnd)
        assertEquals("Gifts", small.title.toString())
        small.icon = red
        assertEquals(View.GONE, small.findViewById<View>(R.id.shopping_card_image).visibility)
        // The shimmer placeholder is square too: 200 pixels wide gives 200 high.
        assertEquals(200, ShoppingCardShimmerSmall(activity).measure(200).measuredHeight)
    }

    @Test
    fun mediumCardShowsItsPartsAndKeepsItsAspectRatio() {
        val card = ShoppingCardMedium(activity, attrs(R.attr.ym_shopping_card_title to "Phone", R.attr.ym_shopping_card_value to "$99"))
        val placeholder = card.findViewById<ImageView>(R.id.photoPlaceholderImageView)
        val value = card.findViewById<TextView>(R.id.valueTextView)
        assertEquals("Phone", card.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals(View.VISIBLE, placeholder.visibility)
        // Without a photo its square stays: the placeholder in its middle, the texts below it.
        card.measure(200).layout(0, 0, 200, card.measuredHeight)
        // Laid out at 200 pixels wide, the placeholder is centred at y 100 of the 200-pixel square
        // and the value text starts at 200, just below it.
        assertEquals(100, (placeholder.top + placeholder.bottom) / 2)
        assertEquals(200, value.top)
        card.image = red
        assertEquals(View.GONE, placeholder.visibility)
        // link true brings the placeholder back even though an image is set and colours the value
        // with the accent colour; link false undoes both.
        card.link = true
        assertEquals(View.VISIBLE, placeholder.visibility)
        assertEquals(ContextCompat.getColor(activity, R.color.color_accent), value.currentTextColor)
        card.link = false
        assertEquals(View.GONE, placeholder.visibility)
        assertEquals(ContextCompat.getColor(activity, R.color.color_type_primary), value.currentTextColor)

        card.percentVisible = true
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.percentStickerView).visibility)
        val heard = mutableListOf<Any>()
        card.advertisingText = "Ad"
        card.advertisingListener = { heard += "ad" }
        card.bookmarkListener = { heard += it }
        card.setBookmarkEnabled(true)
        card.findViewById<View>(R.id.advertisingTextView).performClick()
        card.findViewById<View>(R.id.bookmarkLayout).performClick()
        assertEquals(listOf("ad", true), heard)
        // Disabled, the card drops to alpha 0.3 and hides the bookmark; measured at 200 pixels
        // wide it is 344 high, the 200-pixel square plus the texts below it.
        card.isEnabled = false
        assertEquals(0.3f, card.alpha)
        assertEquals(View.GONE, card.findViewById<View>(R.id.bookmarkLayout).visibility)
        assertEquals(344, card.measure(200).measuredHeight)
    }

    @Test
    fun tipsShowTheirMessageAndIcons() {
        // A tip disabled through its attribute disables the message; tipBackgroundColor becomes
        // the default colour of the card background.
        val tip = TipDoubleImageView(activity, attrs(R.attr.ym_tip_message to "Hello", R.attr.ym_tip_left_icon to "@drawable/ic_link", R.attr.ym_tip_enabled to "false"))
        val message = tip.findViewById<TextView>(R.id.message)
        assertEquals("Hello", message.text.toString())
        assertFalse(message.isEnabled)
        assertEquals(View.VISIBLE, tip.findViewById<View>(R.id.left_icon_container).visibility)
        assertEquals(View.GONE, tip.findViewById<View>(R.id.right_icon_container).visibility)
        tip.tipBackgroundColor = AndroidColor.BLUE
        assertEquals(AndroidColor.BLUE, tip.cardBackgroundColor.defaultColor)
        val clicks = mutableListOf<String>()
        tip.setLeftIconClickListener { clicks += "left" }
        tip.findViewById<View>(R.id.left_icon_container).performClick()
        assertEquals(listOf("left"), clicks)

        // The marketing variant defaults to the accent background and shows its left icon as an
        // IconVectorFadeInverseView.
        val marketing = TipMarketingDoubleImageView(activity)
        assertEquals(ContextCompat.getColor(activity, R.color.color_accent), marketing.cardBackgroundColor.defaultColor)
        marketing.leftIcon = red
        assertTrue(marketing.findViewById<android.view.ViewGroup>(R.id.left_icon_container).getChildAt(0) is IconVectorFadeInverseView)
    }
}
