package ru.evtatia.sdk.gui.widgetV2.list.item_modifier

import android.graphics.drawable.Drawable

/**
 * A list item's texts.
 */
interface ItemContentModifier {
    var title: CharSequence?
    var subTitle: CharSequence?
    var titleAppearance: Int
}

/**
 * A list item's leading icon and its badge.
 */
interface ItemIconModifier {
    var leftImage: Drawable?
    var badge: Drawable?
}

/**
 * Marks a list item whose parts take clicks of their own.
 */
interface ItemClickModifier
