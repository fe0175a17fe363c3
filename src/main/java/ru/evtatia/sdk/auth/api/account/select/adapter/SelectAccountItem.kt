package ru.evtatia.sdk.auth.api.account.select.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the select-account list.
 */
sealed class SelectAccountItem

/**
 * The last row, which creates a new account.
 */
object NewAccountItem : SelectAccountItem()

/**
 * Three row kinds: one header, one row per account, and the new-account row last.
 */
enum class SelectAccountItemType {
    NEW_ACCOUNT_ITEM,
    HEADER_ITEM,
    ACCOUNT_ITEM
}

/**
 * Each holder binds one item type, so the view type must match the item it gets.
 */
abstract class SelectAccountViewHolder<T : SelectAccountItem>(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: T)
}
