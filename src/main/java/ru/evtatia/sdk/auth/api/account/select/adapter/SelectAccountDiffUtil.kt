package ru.evtatia.sdk.auth.api.account.select.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Lets the adapter diff lists: identity decides whether two items are the same row, data-class
 * equality whether its content changed.
 */
internal class SelectAccountDiffUtil : DiffUtil.ItemCallback<SelectAccountItem>() {
    override fun areItemsTheSame(oldItem: SelectAccountItem, newItem: SelectAccountItem): Boolean = oldItem === newItem
    override fun areContentsTheSame(oldItem: SelectAccountItem, newItem: SelectAccountItem): Boolean = oldItem == newItem
}
