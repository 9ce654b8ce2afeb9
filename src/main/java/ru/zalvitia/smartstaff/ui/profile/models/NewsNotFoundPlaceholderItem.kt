/*
 * Singleton placeholder row in the news list. Every reference compares as the same item with
 * unchanged content.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

object NewsNotFoundPlaceholderItem : INewsItem {
    override fun areContentsTheSame(item: DiffableItem): Boolean = item is NewsNotFoundPlaceholderItem
    override fun areItemsTheSame(item: DiffableItem): Boolean = item is NewsNotFoundPlaceholderItem
}
