/*
 * Drives the account-selection list: a diff-based adapter maps each item subclass to a view type,
 * builds a matching holder and wires row clicks to the three callbacks. getItemViewType and
 * onCreateViewHolder must agree through SelectAccountItemType ordinals, because onBindViewHolder
 * casts each holder to the class created for its item's type.
 */
package ru.evtatia.sdk.auth.api.account.select.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import ru.evtatia.sdk.auth.view.ItemImageRoundIconServicesView
import ru.evtatia.sdk.gui.widget.headline.HeadlinePrimaryLargeView
import ru.evtatia.sdk.gui.widgetV2.list.item_detail.ItemImageRoundDetailView

internal class SelectAccountAdapter(
    private val onCreate: () -> Unit,
    private val onSelect: (uid: String) -> Unit,
    private val onMigrate: (uid: String) -> Unit,
) : ListAdapter<SelectAccountItem, SelectAccountViewHolder<*>>(SelectAccountDiffUtil()) {

    /**
     * The view type is the enum ordinal, so a HeaderItem yields HEADER_ITEM.ordinal, which
     * onCreateViewHolder turns back into a HeaderHolder.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is NewAccountItem -> SelectAccountItemType.NEW_ACCOUNT_ITEM
        is HeaderItem -> SelectAccountItemType.HEADER_ITEM
        is AccountItem -> SelectAccountItemType.ACCOUNT_ITEM
    }.ordinal

    override fun onBindViewHolder(holder: SelectAccountViewHolder<*>, position: Int) {
        when (val item = getItem(position)) {
            is NewAccountItem -> {
                (holder as NewAccountHolder).bind(item)
                // Listeners are set on every bind because recycled holders may carry a listener
                // from an earlier position.
                holder.itemView.setOnClickListener { onCreate() }
            }
            is HeaderItem -> (holder as HeaderHolder).bind(item)
            is AccountItem -> {
                (holder as AccountHolder).bind(item)
                // A null flag counts as false, so only an explicit true routes the click to
                // onMigrate; either way the account's uid is passed.
                val migrationRequired = item.account.migrationRequired == true
                val onClickListener = if (migrationRequired) {
                    View.OnClickListener { onMigrate(item.account.uid) }
                } else {
                    View.OnClickListener { onSelect(item.account.uid) }
                }
                holder.itemView.setOnClickListener(onClickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectAccountViewHolder<*> {
        val context = parent.context
        // values()[viewType] throws for an index outside the enum; only ordinals from
        // getItemViewType arrive here.
        return when (SelectAccountItemType.values()[viewType]) {
            SelectAccountItemType.NEW_ACCOUNT_ITEM -> NewAccountHolder(ItemImageRoundDetailView(context))
            SelectAccountItemType.HEADER_ITEM -> HeaderHolder(HeadlinePrimaryLargeView(context))
            SelectAccountItemType.ACCOUNT_ITEM -> AccountHolder(ItemImageRoundIconServicesView(context))
        }
    }
}
