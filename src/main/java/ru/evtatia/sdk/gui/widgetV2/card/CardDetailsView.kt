/*
 * Draws a fixed-size card face whose details are child views built on demand: the number and
 * expiry texts, a bank logo and a progress spinner. Each setter finds its child by a string tag,
 * creates and adds it with its own gravity and margins on first use, then updates it. Assigning
 * null to the number, expiry or logo removes that child again. setCardViewModel applies a whole
 * model in one pass and sets textColor last, so the colour reaches the text views that the earlier
 * steps created. The card is transparent, has no elevation and is always measured at the
 * cards_card_width by cards_card_height dimensions.
 */
package ru.evtatia.sdk.gui.widgetV2.card

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.dimenPixelSize
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.widget.text.TextBodyView

class CardDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * The setters find children through these tags with findViewWithTag, which compares tags by
     * equals. Each setter adds at most one child of its kind.
     */
    companion object {
        private const val TAG_CARD_NUMBER_TEXT = "TAG.CARD_NUMBER_TEXT"
        private const val TAG_CARD_EXPIRY_DATE = "TAG.CARD_EXPIRY_DATE"
        private const val TAG_BANK_LOGO_ICON = "TAG.BANK_LOGO_ICON"
        private const val TAG_PROGRESS = "TAG.PROGRESS"
    }

    private val cardWidth = resources.getDimensionPixelSize(R.dimen.cards_card_width)
    private val cardHeight = resources.getDimensionPixelSize(R.dimen.cards_card_height)
    private val bankLogoHeight = resources.getDimensionPixelSize(R.dimen.cards_card_bank_logo_height)
    /**
     * Read only when a text view is first created. The shown code sets it to DARK, and only in
     * init, so new texts get the Inverse appearance.
     */
    private lateinit var cardStyle: CardStyle

    var cardNumber: CharSequence? = null
        set(value) {
            field = value

            if (value != null) {
                // Reuses an existing number view, so repeated assignments update its text instead
                // of stacking new children.
                var cardNumberTextView = findViewWithTag<TextBodyView>(TAG_CARD_NUMBER_TEXT)
                if (cardNumberTextView == null) {
                    cardNumberTextView = TextBodyView(context).apply {
                        tag = TAG_CARD_NUMBER_TEXT
                        if (cardStyle == CardStyle.LIGHT) {
                            TextViewCompat.setTextAppearance(this, R.style.Cards_Text_Body_Medium_CardDetails)
                        } else {
                            TextViewCompat.setTextAppearance(this, R.style.Cards_Text_Body_Medium_CardDetails_Inverse)
                        }
                    }
                    val layoutParams = LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        // Places the number at the right edge, centred vertically and inset by
                        // ym_spaceS on the right.
                        setMargins(0, 0, cardNumberTextView.dimenPixelSize(R.dimen.ym_spaceS), 0)
                    }
                    addView(cardNumberTextView, layoutParams)
                }
                cardNumberTextView.text = CardNumberFormatter.format(value.toString())
                // The spoken description joins the elements from CardNumberFormatter.digits with
                // single spaces and inserts them into info_card_image_number.
                cardNumberTextView.contentDescription = cardNumberTextView.context.getString(
                    R.string.info_card_image_number,
                    CardNumberFormatter.digits(value.toString()).toList().joinToString(" ")
                )
            } else {
                removeView(findViewWithTag(TAG_CARD_NUMBER_TEXT))
            }
        }

    var cardExpiryDate: String? = null
        set(value) {
            field = value

            if (value != null) {
                var cardExpiryTextView = findViewWithTag<TextBodyView>(TAG_CARD_EXPIRY_DATE)
                if (cardExpiryTextView == null) {
                    cardExpiryTextView = TextBodyView(context).apply {
                        tag = TAG_CARD_EXPIRY_DATE

                        if (cardStyle == CardStyle.LIGHT) {
                            TextViewCompat.setTextAppearance(this, R.style.Cards_Text_Body_Medium_CardDetails)
                        } else {
                            TextViewCompat.setTextAppearance(this, R.style.Cards_Text_Body_Medium_CardDetails_Inverse)
                        }
                        // Set after the text appearance, so the caption size overrides the size
                        // that the appearance brings.
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimensionPixelSize(R.dimen.ym_text_caption1).toFloat()
                        )
                    }
                    val margin = cardExpiryTextView.dimenPixelSize(R.dimen.ym_spaceS)
                    val layoutParams = LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    ).apply {
                        // Only the vertical gravity is given, so the date sits at the bottom-left
                        // with equal ym_spaceS insets from the left and bottom edges.
                        setMargins(margin, 0, 0, margin)
                    }
                    addView(cardExpiryTextView, layoutParams)
                }
                cardExpiryTextView.text = value
                cardExpiryTextView.contentDescription =
                    cardExpiryTextView.context.getString(
                        R.string.info_card_image_expiry_date,
                        value
                    )
            } else {
                removeView(findViewWithTag(TAG_CARD_EXPIRY_DATE))
            }
        }

    var textColor: Int? = null
        set(value) {
            field = value

            // Only recolours text views that already exist, and null changes nothing. A text view
            // created later keeps its appearance colour until textColor is assigned again.
            if (value != null) {
                (findViewWithTag<View>(TAG_CARD_NUMBER_TEXT) as? TextBodyView)?.setTextColor(value)
                (findViewWithTag<View>(TAG_CARD_EXPIRY_DATE) as? TextBodyView)?.setTextColor(value)
            }
        }

    init {
        cardElevation = 0f
        background = ColorDrawable(Color.TRANSPARENT)
        radius = context.resources.getDimension(R.dimen.ym_radiusS)
        cardStyle = CardStyle.DARK
    }

    private fun setBankLogoImage(value: Drawable?) {
        if (value != null) {
            var bankLogoImageView = findViewWithTag<ImageView>(TAG_BANK_LOGO_ICON)
            if (bankLogoImageView == null) {
                bankLogoImageView = ImageView(context).apply {
                    tag = TAG_BANK_LOGO_ICON
                    scaleType = ImageView.ScaleType.FIT_START
                }

                // The height is fixed at bankLogoHeight and the width wraps. FIT_START scales the
                // drawable into that box, keeps its aspect ratio and aligns it to the top-left.
                val layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    bankLogoHeight,
                    Gravity.START or Gravity.TOP
                ).apply {
                    val marginStartTop = bankLogoImageView.resources.getDimensionPixelOffset(R.dimen.ym_spaceXS)
                    setMargins(marginStartTop, marginStartTop, 0, 0)
                }
                addView(bankLogoImageView, layoutParams)
            }

            bankLogoImageView.setImageDrawable(value)
        } else {
            removeView(findViewWithTag(TAG_BANK_LOGO_ICON))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are ignored, so the card is always exactly cardWidth by cardHeight,
        // even under match_parent or a smaller parent.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Children are added in the order their setters first create them, and later children draw on
     * top. On first use, this order decides how the details stack.
     */
    fun setCardViewModel(model: CardViewModel) {
        cardNumber = model.cardNumber
        cardExpiryDate = model.expiryDate
        setBankLogoImage(model.bankLogo)
        progress = model.progress
        textColor = model.textColor
    }

    /**
     * Unlike the other details, the spinner is never removed. The first assignment creates it,
     * even for false, and later assignments only pass the flag to setVisible.
     */
    var progress: Boolean = false
        set(value) {
            field = value
            var progressBar = findViewWithTag<ProgressBar>(TAG_PROGRESS)
            if (progressBar == null) {
                progressBar = ProgressBar(context).apply {
                    tag = TAG_PROGRESS
                    isIndeterminate = true
                }

                val layoutParams = LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
                addView(progressBar, layoutParams)
            }
            progressBar.setVisible(value)
        }
}
