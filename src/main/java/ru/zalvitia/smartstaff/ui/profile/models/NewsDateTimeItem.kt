/*
 * Date row in the news list, shown as text formatted by UiUtils.formatDate using the supplied
 * resources.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import android.content.res.Resources
import util.UiUtils
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import java.util.Date

class NewsDateTimeItem(
    val date: Date,
) : INewsItem {

    /**
     * Identity and content both depend only on the date, so two rows with equal Dates can be
     * swapped for each other.
     */
    override fun areContentsTheSame(item: DiffableItem): Boolean = item is NewsDateTimeItem && date == item.date

    override fun areItemsTheSame(item: DiffableItem): Boolean = item is NewsDateTimeItem && date == item.date

    fun getText(resources: Resources): String = UiUtils.formatDate(resources, date)
}
