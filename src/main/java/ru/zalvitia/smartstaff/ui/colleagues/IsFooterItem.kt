/*
 * Predicate that is true only for list items that are FooterItem instances.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import ru.zalvitia.smartstaff.core.customview.paging.FooterItem
import ru.zalvitia.smartstaff.ui.colleagues.models.IStaffItem

internal val isFooterItem: (IStaffItem) -> Boolean = { it is FooterItem }
