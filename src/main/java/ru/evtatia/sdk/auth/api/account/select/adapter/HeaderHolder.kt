/*
 * Binds a header row's title text to a large headline view in the account-selection list.
 */
package ru.evtatia.sdk.auth.api.account.select.adapter

import ru.evtatia.sdk.gui.widget.headline.HeadlinePrimaryLargeView

internal class HeaderHolder(private val view: HeadlinePrimaryLargeView) : SelectAccountViewHolder<HeaderItem>(view) {

    override fun bind(item: HeaderItem) = with(view) {
        setText(item.title)
    }
}
