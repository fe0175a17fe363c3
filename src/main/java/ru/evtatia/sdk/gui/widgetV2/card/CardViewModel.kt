package ru.evtatia.sdk.gui.widgetV2.card

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * What a CardDetailsView shows of a bank card.
 */
data class CardViewModel(
    val cardNumber: CharSequence?,
    val expiryDate: String?,
    val bankLogo: Drawable?,
    val progress: Boolean = false,
    @ColorInt val textColor: Int? = null
)
