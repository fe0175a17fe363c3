/*
 * A list row with a title, a subtitle and an icon on each side. Construction runs three
 * overridable steps in a fixed order: inflate the layout, build the two icon views and put them
 * into their containers, then read the styled attributes through the public property setters. The
 * properties keep little state of their own. Images are read back from the icon views, badges and
 * the tint are also kept in backing fields, and text is read from the text views. Subclasses can
 * replace the layout or the icon view types.
 */
package ru.evtatia.sdk.gui.widgetV2.list.item_icon

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getDrawable
import ru.evtatia.sdk.gui.utils.extensions.setTextOrGone
import ru.evtatia.sdk.gui.utils.extensions.setVisible
import ru.evtatia.sdk.gui.utils.properties.TextAppearanceDelegate
import ru.evtatia.sdk.gui.widget.text.TextBodyView
import ru.evtatia.sdk.gui.widget.text.TextCaption1View
import ru.evtatia.sdk.gui.widgetV2.image.AbstractIconImageView
import ru.evtatia.sdk.gui.widgetV2.image.IconImageRoundView
import ru.evtatia.sdk.gui.widgetV2.image.SmallIconImageView
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.ItemClickModifier
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.ItemContentModifier
import ru.evtatia.sdk.gui.widgetV2.list.item_modifier.ItemIconModifier

open class ItemDoubleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ym_ListItemIcon_Style
) : ConstraintLayout(context, attrs, defStyleAttr),
    ItemContentModifier,
    ItemIconModifier,
    ItemClickModifier {

    /**
     * Resolved lazily on first access, so the layout must already be inflated and must contain
     * these ids.
     */
    protected val leftIconContainer: FrameLayout by lazy { findViewById(R.id.left_image_container) }
    protected val rightIconContainer: FrameLayout by lazy { findViewById(R.id.right_image_container) }
    private val titleView: TextBodyView by lazy { findViewById(R.id.title) }
    private val subTitleView: TextCaption1View by lazy { findViewById(R.id.sub_title) }

    /**
     * Assigned only in onViewInflated, so every setter that reaches these views works only after
     * that step.
     */
    private lateinit var leftImageView: AbstractIconImageView
    private lateinit var rightImageView: AbstractIconImageView

    private val titleAppearanceDelegate =
        TextAppearanceDelegate { titleView }
    private val subtitleAppearanceDelegate =
        TextAppearanceDelegate { subTitleView }

    /**
     * Has no backing field: the getter reads the left icon view, and setting null hides the whole
     * left container.
     */
    override var leftImage: Drawable?
        get() = leftImageView.image
        set(value) {
            leftIconContainer.setVisible(value != null)
            leftImageView.setImage(value)
        }

    /**
     * The value is kept in the field and also passed on to the left icon view.
     */
    override var badge: Drawable? = null
        set(value) {
            field = value
            leftImageView.setBadge(value)
        }

    open var leftNotifyBadge: Drawable? = null
        set(value) {
            field = value
            leftImageView.setNotifyBadge(value)
        }

    /**
     * Like leftImage, but for the right side: setting null hides the right container.
     */
    open var rightImage: Drawable?
        get() = rightImageView.image
        set(value) {
            rightIconContainer.setVisible(value != null)
            rightImageView.setImage(value)
        }

    open var rightIconTint: ColorStateList? = null
        set(value) {
            field = value
            // Passes the newly stored tint to the right icon view.
            rightImageView.setImageTintColor(rightIconTint)
        }

    open var rightBadge: Drawable? = null
        set(value) {
            field = value
            rightImageView.setBadge(value)
        }

    open var rightNotifyBadge: Drawable? = null
        set(value) {
            field = value
            rightImageView.setNotifyBadge(value)
        }

    override var subTitle: CharSequence?
        get() = subTitleView.text
        set(value) {
            subTitleView.setTextOrGone(value)
        }

    /**
     * Stores and reads the value through the delegate, which applies it to the subtitle view.
     */
    open var subtitleAppearance by subtitleAppearanceDelegate

    override var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    override var titleAppearance by titleAppearanceDelegate

    var titleMaxLines: Int = 2
        set(value) {
            // a non-positive value means no line limit
            titleView.maxLines = if (value > 0) value else Int.MAX_VALUE
            // Stores the raw value, so after setting 0 the getter returns 0 while the view uses
            // Int.MAX_VALUE.
            field = value
        }

    /**
     * Order matters: the lazy views need inflate(), and applyAttributes() goes through setters
     * that use the icon views built in onViewInflated().
     */
    init {
        inflate()
        onViewInflated()
        applyAttributes(attrs, defStyleAttr)
    }

    protected open fun onViewInflated() {
        leftImageView = createLeftImageView()
        leftIconContainer.addView(leftImageView)
        rightImageView = createRightImageView()
        // Applies whatever tint is held at this moment. obtainAttrs later sets rightIconTint again
        // from the attributes.
        rightImageView.setImageTintColor(rightIconTint)
        rightIconContainer.addView(rightImageView)
    }

    protected open fun applyAttributes(set: AttributeSet?, defStyleAttr: Int) {
        // Replaces any existing layout params with full width and content height.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        minHeight = resources.getDimensionPixelSize(R.dimen.item_min_height_normal)

        // No default style resource is passed, so defaults come only from the theme's
        // defStyleAttr.
        val attrs =
            context.theme.obtainStyledAttributes(set, R.styleable.ym_ListItem, defStyleAttr, 0)
        obtainAttrs(attrs)
        // The array is recycled right after reading, so obtainAttrs must not keep a reference to
        // it.
        attrs.recycle()
    }

    protected open fun obtainAttrs(array: TypedArray) {
        // -1 is passed to the delegate when the attribute is missing.
        titleAppearance = array.getResourceId(
            R.styleable.ym_ListItem_ym_TitleTextAppearance,
            -1
        )
        subtitleAppearance = array.getResourceId(
            R.styleable.ym_ListItem_ym_SubtitleTextAppearance,
            -1
        )
        // Unset means 2 lines; setting it to 0 in XML removes the limit.
        titleMaxLines = array.getInt(
            R.styleable.ym_ListItem_ym_title_maxLines,
            2
        )

        title = array.getText(R.styleable.ym_ListItem_ym_title)
        subTitle = array.getText(R.styleable.ym_ListItem_ym_subtitle)
        // If this gives null, the left container is hidden by the leftImage setter.
        leftImage = array.getDrawable(context, R.styleable.ym_ListItem_ym_leftIcon)
        badge = array.getDrawable(context, R.styleable.ym_ListItem_ym_badge)
        leftNotifyBadge = array.getDrawable(
            context,
            R.styleable.ym_ListItem_ym_notifyBadge
        )
        rightImage = array.getDrawable(
            context,
            R.styleable.ym_ListItem_ym_rightIcon
        )
        // getColorStateList returns null when the attribute is absent.
        rightIconTint = array.getColorStateList(
            R.styleable.ym_ListItem_ym_rightIconTintColor
        )
        rightBadge = array.getDrawable(
            context,
            R.styleable.ym_ListItem_ym_right_badge
        )
        rightNotifyBadge = array.getDrawable(
            context,
            R.styleable.ym_ListItem_ym_notifyRightBadge
        )
        // Goes through the setEnabled override, so a disabled row also dims its text.
        isEnabled = array.getBoolean(R.styleable.ym_ListItem_ym_item_enabled, true)
    }

    /**
     * Called once during construction. An override can return any AbstractIconImageView.
     */
    open fun createLeftImageView(): AbstractIconImageView {
        return IconImageRoundView(context)
    }

    open fun createRightImageView(): AbstractIconImageView {
        return SmallIconImageView(context)
    }

    /**
     * Dims only the title and subtitle, to 0.3 when disabled and 1 when enabled. The icons keep
     * their alpha.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val alpha =
            if (enabled) 1f else 0.3f
        titleView.alpha = alpha
        subTitleView.alpha = alpha
    }

    protected open fun inflate() {
        // Attaches the layout's children directly to this view, which the lazy lookups need.
        View.inflate(context, R.layout.ym_gui_item_double_image, this)
    }

    fun setLeftIconClickListener(listener: () -> Unit) {
        // Replaces any earlier listener on the left icon view and makes that view clickable.
        leftImageView.setOnClickListener { listener.invoke() }
    }

    fun setRightIconClickListener(listener: () -> Unit) {
        rightImageView.setOnClickListener { listener.invoke() }
    }
}
