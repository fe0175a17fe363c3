/*
 * List row carrying one Account for the account-selection adapter.
 */
package ru.evtatia.sdk.auth.api.account.select.adapter

import ru.evtatia.sdk.auth.api.model.Account

data class AccountItem(val account: Account) : SelectAccountItem()
