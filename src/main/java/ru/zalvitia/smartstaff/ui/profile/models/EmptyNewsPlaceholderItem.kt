/*
 * Singleton placeholder row in the news list. Any two references count as the same item with
 * unchanged content.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

object EmptyNewsPlaceholderItem : INewsItem {
    override fun areContentsTheSame(item: DiffableItem): Boolean = item is EmptyNewsPlaceholderItem
    override fun areItemsTheSame(item: DiffableItem): Boolean = item is EmptyNewsPlaceholderItem
}
