/*
 * A predicate that is true for the loading item, the footer, and the empty and not-found news
 * placeholders, and false for any other INewsItem.
 */
package ru.zalvitia.smartstaff.ui.profile

import ru.zalvitia.smartstaff.core.customview.paging.FooterItem
import ru.zalvitia.smartstaff.core.customview.paging.LoadingItem
import ru.zalvitia.smartstaff.ui.profile.models.EmptyNewsPlaceholderItem
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem
import ru.zalvitia.smartstaff.ui.profile.models.NewsNotFoundPlaceholderItem

object NewsPlaceholderFilter : (INewsItem) -> Boolean {

    override fun invoke(it: INewsItem): Boolean = it is LoadingItem
            || it is FooterItem
            || it is EmptyNewsPlaceholderItem
            || it is NewsNotFoundPlaceholderItem
}
