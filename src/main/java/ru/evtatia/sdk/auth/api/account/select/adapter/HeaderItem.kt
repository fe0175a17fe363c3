/*
 * List row holding only title text, shown as a headline.
 */
package ru.evtatia.sdk.auth.api.account.select.adapter

data class HeaderItem(val title: CharSequence) : SelectAccountItem()
