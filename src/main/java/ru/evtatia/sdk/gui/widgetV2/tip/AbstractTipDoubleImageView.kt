/*
 * Builds a card-style tip that shows a message between a left and a right icon container, styled
 * from XML attributes and theme defaults. Construction runs three steps in a fixed order: inflate
 * the layout, let subclasses set up child views, then read the styled attributes, which go through
 * the same property setters that callers use later. The message view and both containers are
 * looked up lazily, so they resolve only after inflation has added them. Subclasses fill the
 * containers and can extend attribute handling and the enabled state.
 */
package ru.evtatia.sdk.gui.widgetV2.tip

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.applyRippleColor
import ru.evtatia.sdk.gui.utils.extensions.getThemeColor
import ru.evtatia.sdk.gui.widget.BaseCardView
import ru.evtatia.sdk.gui.widget.text.TextBodyView

abstract class AbstractTipDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCardView(context, attrs, defStyle) {

    /**
     * Lazy lookup, so the first access must come after inflateLayout has added the layout to this
     * view.
     */
    private val messageView: TextBodyView by lazy { findViewById(R.id.message) }
    protected val leftIconContainer: FrameLayout by lazy { findViewById(R.id.left_icon_container) }
    protected val rightIconContainer: FrameLayout by lazy { findViewById(R.id.right_icon_container) }

    @ColorInt
    var tipBackgroundColor: Int = context.getThemeColor(R.attr.colorCardTint)
        /**
         * The initializer does not run this setter, so the theme default is only stored here; the
         * card colour is painted when the styled attributes are applied.
         */
        @JvmName("setBackground")
        set(@ColorInt value) {
            field = value
            applyBackgroundColors(
                value,
                ContextCompat.getColor(context, R.color.color_ripple)
            )
        }

    @StyleRes
    var messageAppearance: Int = R.style.Text_Body_Medium
        set(@StyleRes value) {
            // A missing appearance attribute comes back as ID_NULL, and the check keeps the
            // current appearance instead of applying that.
            if (value != Resources.ID_NULL) {
                field = value
                TextViewCompat.setTextAppearance(messageView, value)
            }
        }

    var message: CharSequence?
        get() = messageView.text
        set(value) {
            messageView.text = value
        }

    /**
     * Order matters: the views must exist before setupViews adds to them, and setupViews must
     * finish before the attributes are read, because subclasses touch their own views from the
     * setters and setEnabled.
     */
    init {
        inflateLayout()
        setupViews()
        readStyleAttributes(attrs, defStyle)
    }

    private fun applyBackgroundColors(@ColorInt cardColor: Int, @ColorInt rippleColor: Int) {
        setCardBackgroundColor(cardColor)
        applyRippleColor(rippleColor)
    }

    protected open fun inflateLayout() {
        View.inflate(context, R.layout.ym_tip_double_icon, this)
    }

    protected open fun readStyleAttributes(attrs: AttributeSet?, defStyle: Int) {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.ym_TipView, defStyle, 0
        ).apply {
            applyAttributes(this)
            recycle()
        }
        // Absent android:maxLines falls back to Integer.MAX_VALUE, so the message is not limited
        // to a number of lines.
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.TextInputView, defStyle, 0
        ).apply {
            this@AbstractTipDoubleImageView
                .messageView.maxLines = getInt(
                R.styleable.TextInputView_android_maxLines,
                Integer.MAX_VALUE
            )
            recycle()
        }
    }

    protected open fun applyAttributes(attrs: TypedArray) {
        // The `also` call goes through the tipBackgroundColor setter, which paints with the
        // default ripple colour. The outer call then runs with the styled ripple colour, so the
        // styled ripple is the one that stays.
        applyBackgroundColors(
            attrs.getColor(
                R.styleable.ym_TipView_ym_tip_background_color,
                context.getThemeColor(R.attr.colorCardTint)
            ).also { tipBackgroundColor = it },
            attrs.getColor(
                R.styleable.ym_TipView_ym_tip_background_ripple_color,
                ContextCompat.getColor(context, R.color.color_ripple)
            )
        )
        messageAppearance = attrs.getResourceId(
            R.styleable.ym_TipView_ym_tip_message_text_appearance,
            Resources.ID_NULL
        )
        message = attrs.getString(R.styleable.ym_TipView_ym_tip_message)
        // This runs the overridden setEnabled during construction, so any view a subclass touches
        // there must already exist.
        isEnabled = attrs.getBoolean(R.styleable.ym_TipView_ym_tip_enabled, true)
    }

    protected open fun setupViews() {
    }

    /**
     * The message view does not follow the card's enabled state by itself, so it is set here too.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        messageView.isEnabled = enabled
    }

    fun setLeftIconClickListener(listener: () -> Unit) {
        // Each call replaces the container's earlier listener, and the container itself is the
        // click target.
        leftIconContainer.setOnClickListener { onLeftIconClick(listener, it) }
    }

    fun setRightIconClickListener(listener: () -> Unit) {
        rightIconContainer.setOnClickListener { onRightIconClick(listener, it) }
    }

    private fun onLeftIconClick(listener: () -> Unit, view: View) {
        listener.invoke()
    }

    private fun onRightIconClick(listener: () -> Unit, view: View) {
        listener.invoke()
    }

}
