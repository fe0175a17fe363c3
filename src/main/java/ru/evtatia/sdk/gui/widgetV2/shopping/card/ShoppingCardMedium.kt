/*
 * A medium shopping card view that inflates its layout when constructed and reads title, value and
 * image from the ym_ShoppingCard XML attributes. Each property setter pushes its value straight
 * into a child view, and those views are looked up by id on every access. The image and link
 * setters both drive the photo view and the placeholder view: a null image or link mode hides the
 * photo and shows a placeholder icon. Listener setters install click handlers that forward to
 * whichever listener is stored when the click happens. The bookmark click target and
 * setBookmarkVisible are inherited from ShoppingCardBaseMedium.
 */
package ru.evtatia.sdk.gui.widgetV2.shopping.card

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getDrawableFromArray
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.resolveColorAttr
import ru.evtatia.sdk.gui.utils.extensions.setRippleColor
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widget.text.TextCaption1View
import ru.evtatia.sdk.gui.widget.text.TextCaption2View
import ru.evtatia.sdk.gui.widgetV2.sticker.StickerView

class ShoppingCardMedium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShoppingCardBaseMedium(context, attrs, defStyleAttr) {

    /**
     * Each getter calls findViewById on every read instead of caching, so these views only resolve
     * after init has inflated the layout.
     */
    private val advertisingTextView: TextCaption2View get() = findViewById(R.id.advertisingTextView)
    private val bookmarkImageView: AppCompatImageView get() = findViewById(R.id.bookmarkImageView)

    private val creditStickerView: StickerView get() = findViewById(R.id.creditStickerView)
    private val offerStickerView: StickerView get() = findViewById(R.id.offerStickerView)
    private val percentStickerView: StickerView get() = findViewById(R.id.percentStickerView)

    private val photoImageView: AppCompatImageView get() = findViewById(R.id.photoImageView)
    private val photoPlaceholderImageView: AppCompatImageView
        get() = findViewById(R.id.photoPlaceholderImageView)

    private val titleTextView: TextCaption1View get() = findViewById(R.id.titleTextView)
    private val valueTextView: TextCaption1View get() = findViewById(R.id.valueTextView)

    var bookmarkListener: ((isEnabled: Boolean) -> Unit)? = null
        set(value) {
            // The handler is installed even for a null listener, and invokeBookmarkListener then
            // does nothing. It runs after field is assigned, so it invokes the current listener
            // with the bookmark state at click time.
            bookmarkLayout.setOnClickListener {
                invokeBookmarkListener(value)
            }

            field = value
        }

    var advertisingText: String? = null
        set(value) {
            field = value

            advertisingTextView.text = field
        }

    var advertisingListener: (() -> Unit)? = null
        set(value) {
            // Any assignment makes the text clickable, including null, in which case a click has
            // no effect.
            advertisingTextView.isClickable = true
            advertisingTextView.setOnClickListener { invokeAdvertisingListener(value) }

            field = value
        }

    var image: Drawable? = null
        set(value) {
            field = value

            photoImageView.setImageDrawable(field)

            // For example, image = null hides the photo and puts ic_camera_l in the visible
            // placeholder. A non-null drawable shows the photo and hides the placeholder.
            if (value != null) {
                photoImageView.show()
                photoPlaceholderImageView.hide()
            } else {
                photoImageView.hide()
                photoPlaceholderImageView.run {
                    setImageDrawable(
                        AppCompatResources.getDrawable(context, R.drawable.ic_camera_l)
                    )

                    show()
                }
            }
        }

    var title: String? = null
        set(value) {
            field = value

            titleTextView.text = field
        }

    var value: String? = null
        set(value) {
            field = value

            valueTextView.text = field
        }

    /**
     * Each sticker flag only toggles its StickerView's visibility, and the field keeps the last
     * value for reads.
     */
    var creditVisible: Boolean = false
        set(value) {
            field = value
            if (value) creditStickerView.show() else creditStickerView.hide()
        }

    var offerVisible: Boolean = false
        set(value) {
            field = value
            if (value) offerStickerView.show() else offerStickerView.hide()
        }

    var percentVisible: Boolean = false
        set(value) {
            field = value
            if (value) percentStickerView.show() else percentStickerView.hide()
        }

    var link: Boolean = false
        set(value) {
            field = value
            // Link mode replaces the photo with the link icon, tinted colorAccent, in the
            // placeholder view, and colors the value text the same accent.
            if (value) {
                photoImageView.hide()

                valueTextView.setTextColor(context.resolveColorAttr(R.attr.colorAccent))

                photoPlaceholderImageView.run {
                    setImageDrawable(
                        AppCompatResources.getDrawable(context, R.drawable.ic_link)
                    )
                    setColorFilter(context.resolveColorAttr(R.attr.colorAccent))
                    show()
                }
            } else {
                photoImageView.show()

                valueTextView.setTextColor(ContextCompat.getColor(context, R.color.color_type_primary))

                // The accent tint must be cleared, otherwise a later camera icon would stay
                // tinted. With an image set, the placeholder is hidden; otherwise it gets the
                // camera icon back.
                photoPlaceholderImageView.run {
                    clearColorFilter()
                    if (image != null) {
                        hide()
                    } else {
                        setImageDrawable(
                            AppCompatResources.getDrawable(context, R.drawable.ic_camera_l)
                        )
                    }
                }
            }
        }

    init {
        // Inflation must come first because applyAttributes calls setters that look up child
        // views. The styled array is recycled once its values are applied.
        inflate(context, R.layout.view_shopping_card_medium, this)
        setCardBackgroundColor(context.resolveColorAttr(R.attr.colorCardTint))
        setRippleColor(this, ContextCompat.getColor(context, R.color.color_ripple))
        context.theme.obtainStyledAttributes(attrs, R.styleable.ym_ShoppingCard, defStyleAttr, 0)
            .also { array ->
                applyAttributes(array)
                array.recycle()
            }
    }

    /**
     * The captured listener only gates the call; the lambda invoked is whatever
     * advertisingListener holds at click time.
     */
    private fun invokeAdvertisingListener(listener: (() -> Unit)?) {
        if (listener != null) {
            advertisingListener?.invoke()
        }
    }

    private fun invokeBookmarkListener(listener: ((isEnabled: Boolean) -> Unit)?) {
        if (listener != null) {
            bookmarkListener?.invoke(isBookmarkEnabled())
        }
    }

    private fun applyAttributes(array: TypedArray) = with(array) {
        title = getString(R.styleable.ym_ShoppingCard_ym_shopping_card_title)
        value = getString(R.styleable.ym_ShoppingCard_ym_shopping_card_value)
        image = getDrawableFromArray(context, R.styleable.ym_ShoppingCard_ym_shopping_card_image)
    }

    /**
     * The bookmark state is held as the image view's enabled flag rather than in a field of its
     * own, and it is the value passed to bookmarkListener.
     */
    fun isBookmarkEnabled(): Boolean = bookmarkImageView.isEnabled

    /**
     * The content description names the action a tap would perform: remove from the wishlist when
     * enabled, add to it when not.
     */
    fun setBookmarkEnabled(value: Boolean) {
        if (value) {
            bookmarkImageView.contentDescription =
                context.getString(R.string.shopping_card_medium_remove_from_wishlist)
        } else {
            bookmarkImageView.contentDescription =
                context.getString(R.string.shopping_card_medium_add_to_wishlist)
        }
        bookmarkImageView.isEnabled = value
    }

    /**
     * super.setEnabled is not called, so the view's own enabled flag is unchanged. The flag goes
     * to setBookmarkVisible, and a disabled card is drawn at 0.3 alpha.
     */
    override fun setEnabled(enabled: Boolean) {
        setBookmarkVisible(enabled)
        alpha = if (enabled) 1f else 0.3f
    }

}
