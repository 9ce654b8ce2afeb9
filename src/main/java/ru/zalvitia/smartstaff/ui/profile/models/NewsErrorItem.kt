/*
 * Singleton error row that also acts as a paging footer. Every reference compares as the same item
 * with unchanged content.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.customview.paging.FooterItem

object NewsErrorItem : INewsItem, FooterItem {
    override fun areContentsTheSame(item: DiffableItem): Boolean = item is NewsErrorItem
    override fun areItemsTheSame(item: DiffableItem): Boolean = item is NewsErrorItem
}
