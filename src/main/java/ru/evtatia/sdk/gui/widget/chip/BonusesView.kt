package ru.evtatia.sdk.gui.widget.chip

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.math.BigDecimal
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.utils.extensions.getDrawable
import ru.evtatia.sdk.gui.utils.extensions.hide
import ru.evtatia.sdk.gui.utils.extensions.show

class BonusesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Иконка бонусов
     */
    var icon: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_bonuses)
        set(value) {
            field = value
            if (value == null) {
                hide()
            } else
                bonusesIconView.setImageDrawable(value)
        }

    /**
     * Значение, указываемое при отсутствии бонусов
     */
    var emptyValue: String? = null

    /**
     * Значение количества бонусов
     */
    var value: String? = null
        set(value) {
            field = value
            // A value equal to emptyValue is shown unchanged. Anything else is formatted, so a
            // blank value or "0" also ends up as emptyValue.
            val bonusValue = if (value == emptyValue) value else formatBonusValue(value)
            // The icon is hidden whenever the shown text is the empty placeholder, including when
            // both are null.
            if (bonusValue == emptyValue) {
                bonusesIconView.hide()
            } else {
                bonusesIconView.show()
            }
            // A null result leaves the previous text on screen.
            if (bonusValue != null) {
                bonusesCountText.text = bonusValue
            }
        }

    init {
        // This must run before the attributes are applied, because the setters reach child views
        // through findViewById.
        View.inflate(context, R.layout.ym_bonuses, this)

        context.theme
            .obtainStyledAttributes(
                attrs,
                R.styleable.ym_Bonuses,
                defStyleAttr,
                0
            )
            .apply {
                obtainAttrs()
                recycle()
            }
    }

    private val bonusesCountText: AppCompatTextView
        get() = findViewById(R.id.ym_bonuses_value)

    private val bonusesIconView: ImageView
        get() = findViewById(R.id.ym_bonuses_icon)

    private fun TypedArray.obtainAttrs() {
        // emptyValue is read first so that formatting the value below can fall back to it.
        getString(R.styleable.ym_Bonuses_ym_bonuses_empty_value)?.let {
            emptyValue = it
        }
        getDrawable(context, R.styleable.ym_Bonuses_ym_bonuses_icon)?.let {
            icon = it
        }
        // The value setter formats the value and shows or hides the icon.
        getString(R.styleable.ym_Bonuses_ym_bonuses_value)?.let {
            value = it
        }
    }

    /**
     * Null, blank and exactly "0" map to emptyValue. BigDecimal.ZERO prints as "0", so only that
     * exact string counts as zero. Longer values are grouped in threes from the right, so "12345"
     * becomes "12 345".
     */
    private fun formatBonusValue(value: String?): String? {
        if (value.isNullOrBlank() || value == BigDecimal.ZERO.toString()) {
            return emptyValue
        } else if (value.length > 3) {
            // разбиваем значение на группы по три символа через пробел, считая справа; пробелы
            // в самом значении не учитываются
            return value.filterNot { it.isWhitespace() }.reversed().chunked(3).joinToString(separator = " ").reversed()
        } else {
            return value
        }
    }
}
