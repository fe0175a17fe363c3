package ru.evtatia.sdk.gui.widgetV2.card

/**
 * Whether a card's picture is light (dark text on it) or dark (light text on it).
 */
enum class CardStyle {
    LIGHT,
    DARK
}
