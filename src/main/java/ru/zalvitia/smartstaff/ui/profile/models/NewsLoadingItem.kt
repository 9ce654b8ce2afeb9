/*
 * Singleton loading row that is marked as a paging LoadingItem. Any two references compare as the
 * same item with unchanged content.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.core.customview.paging.LoadingItem

object NewsLoadingItem : INewsItem, LoadingItem {
    override fun areContentsTheSame(item: DiffableItem): Boolean = item is NewsLoadingItem
    override fun areItemsTheSame(item: DiffableItem): Boolean = item is NewsLoadingItem
}
