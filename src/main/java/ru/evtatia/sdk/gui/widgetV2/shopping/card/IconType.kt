package ru.evtatia.sdk.gui.widgetV2.shopping.card

/**
 * How a shopping card draws its icon; XML gives the ordinal.
 */
enum class IconType {
    /**
     * Keep this order, because XML refers to the values by ordinal.
     */
    PRIMARY,
    VECTOR
}
