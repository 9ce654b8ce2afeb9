/*
 * Common type for news list rows. Each implementation supplies its own identity and content
 * comparisons.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem

interface INewsItem : DiffableItem {
    override fun areContentsTheSame(item: DiffableItem): Boolean
    override fun areItemsTheSame(item: DiffableItem): Boolean
}
