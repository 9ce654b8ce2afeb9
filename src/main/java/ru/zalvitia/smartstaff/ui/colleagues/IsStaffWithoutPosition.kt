/*
 * Is true only for staff presentation models whose position string is empty. Every other
 * IStaffItem kind yields false.
 */
package ru.zalvitia.smartstaff.ui.colleagues

import ru.zalvitia.smartstaff.ui.colleagues.models.IStaffItem
import ru.zalvitia.smartstaff.ui.colleagues.models.StaffItemPresentationModel

val isStaffWithoutPosition: (IStaffItem) -> Boolean =
    { it is StaffItemPresentationModel && it.position.isEmpty() }
