package ru.evtatia.sdk.gui.widgetV2.card

/**
 * Shows a card number in groups of four, masked digits included.
 */
object CardNumberFormatter {
    /**
     * For example, "12 3456 78****" becomes "1234 5678 ****".
     */
    fun format(number: String): String =
        number.filterNot { it.isWhitespace() }.chunked(4).joinToString(" ")

    /**
     * The number's digits alone, as a screen reader should spell them.
     */
    fun digits(number: String): String = number.filter { it.isDigit() }
}
