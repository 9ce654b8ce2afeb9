/*
 * A single shared placeholder row for paged staff lists. It copies to itself and has a fixed id.
 */
package ru.zalvitia.smartstaff.ui.colleagues.models

import ru.zalvitia.smartstaff.core.customview.paging.LoadingItem

object StaffLoadingItem : IStaffItem, LoadingItem {
    override fun deepCopy(): IStaffItem {
        return this
    }

    override val id: String
        get() = "StaffLoadingItem"
}
