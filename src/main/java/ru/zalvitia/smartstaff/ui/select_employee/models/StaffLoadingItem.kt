/*
 * A single shared loading footer entry with a fixed id.
 */
package ru.zalvitia.smartstaff.ui.select_employee.models

import ru.zalvitia.smartstaff.core.customview.paging.LoadingItem

object StaffLoadingItem : IStaffItem, LoadingItem {
    override val id: String = "StaffLoadingItem"
}
