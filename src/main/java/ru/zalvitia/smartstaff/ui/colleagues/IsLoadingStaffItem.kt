/*
 * Predicate that is true only for list items that are StaffLoadingItem instances.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import ru.zalvitia.smartstaff.ui.colleagues.models.IStaffItem
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffLoadingItem

val isLoadingStaffItem: (IStaffItem) -> Boolean = { it is StaffLoadingItem }
