/*
 * A single shared error footer entry with a fixed id.
 */
package ru.zalvitia.smartstaff.ui.select_employee.models

import ru.zalvitia.smartstaff.core.customview.paging.FooterItem

object StaffErrorItem : IStaffItem, FooterItem {
    override val id: String = "StaffErrorItem"
}
