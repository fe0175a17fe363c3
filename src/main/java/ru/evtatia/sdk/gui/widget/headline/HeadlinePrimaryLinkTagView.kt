/*
 * Shows a headline link text with an optional tag button beside it, both taken from the layout
 * that inflateLayout supplies. The constructor inflates that layout, then reads the ym_HeadLine
 * attributes to set the minimum height, the text appearance, the text, the tag and the line limit.
 * The child views are looked up by id on each access rather than cached, so a subclass layout only
 * needs to supply views with those ids. A LinkTagListener routes clicks on the whole view and on
 * the tag to separate callbacks.
 */
package ru.evtatia.sdk.gui.widget.headline

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widget.button.TagButtonView

@Suppress("Register")
open class HeadlinePrimaryLinkTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.ym_HeadlinePrimaryLinkTag_Style
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // This runs before the attributes are parsed, because the setters find child views by id.
        // An override is called from this constructor, before a subclass's own properties are
        // initialized. Its layout must contain R.id.link and R.id.tag.
        inflateLayout()
        context.theme
            .obtainStyledAttributes(
                attrs, R.styleable.ym_HeadLine,
                defStyleAttr, 0
            )
            .apply {
                val headlineHeight = getDimensionPixelSize(
                    R.styleable.ym_HeadLine_ym_HeadlineHeight,
                    0
                )
                // A missing or zero height leaves the layout's own minimum height untouched.
                if (headlineHeight > 0) {
                    minHeight = headlineHeight
                }
                val appearanceResId = getResourceId(R.styleable.ym_HeadLine_ym_HeadlineAppearance, 0)
                // Resource id 0 means the attribute is absent, so the layout's own text appearance
                // is kept.
                if (appearanceResId != 0) {
                    TextViewCompat.setTextAppearance(linkView, appearanceResId)
                }

                // title
                getString(R.styleable.ym_HeadLine_ym_headline)?.also {
                    link = it
                }

                // tag
                getString(R.styleable.ym_HeadLine_ym_action)
                    .also {
                        // This runs even when the attribute is missing, so a null action hides the
                        // tag.
                        setTag(it)
                    }
                // With Int.MAX_VALUE as the default, the title has no line limit when the
                // attribute is not set.
                linkView.maxLines =
                    getInteger(R.styleable.ym_HeadLine_ym_HeadlineTitleMaxLines, Int.MAX_VALUE)
            }.recycle()
    }

    private val linkView: AppCompatTextView
        get() = findViewById(R.id.link)

    var link: CharSequence
        get() = linkView.text
        set(value) {
            linkView.text = value
        }

    private val tagView: TagButtonView
        get() = findViewById(R.id.tag)

    val tagValue: CharSequence?
        get() = tagView.text

    private var tagText: CharSequence? = null

    /**
     * A CharSequence argument resolves to this overload rather than View.setTag(Object). It sets
     * the tag button's text and visibility and leaves the view's tag object alone.
     */
    fun setTag(value: CharSequence?) {
        tagText = value
        if (value == null) {
            tagView.hide()
        } else {
            tagView.show()
            tagView.text = value
        }
    }

    protected open fun inflateLayout() {
        inflate(context, R.layout.ym_gui_headline_primary_link_tag, this)
    }

    /**
     * The lambda goes to View.setOnClickListener, so a click anywhere on the view calls
     * onLinkClick, while the tag's own listener calls onTagClick.
     */
    fun setOnClickListener(listener: LinkTagListener) {
        setOnClickListener { listener.onLinkClick() }
        tagView.setOnClickListener { listener.onTagClick() }
    }

    /**
     * Интерфейс прослушивателя нажатий на заголовок, текст и тег
     */
    interface LinkTagListener {
        /**
         * Вызывается при нажатии на заголовок и/или текст
         */
        fun onLinkClick()

        /**
         * Вызывается при нажатии на тег
         */
        fun onTagClick()
    }
}
