/*
 * Fills an account row in the account-selection list with the account's title, logo and services.
 */
package ru.evtatia.sdk.auth.api.account.select.adapter

import ru.evtatia.sdk.auth.utils.PaddingItemDecoration
import ru.evtatia.sdk.auth.view.ItemImageRoundIconServicesView

internal class AccountHolder(private val view: ItemImageRoundIconServicesView) : SelectAccountViewHolder<AccountItem>(view), PaddingItemDecoration.Separated {

    override fun bind(item: AccountItem) = with(view) {
        val account = item.account
        setTitle(account.title)
        // A null logo URL is passed on as an empty string, so the view never receives null.
        setLeftImageUrl(account.logoUrl.orEmpty())
        setServices(account.services)
    }
}
