/*
 * Stateless singleton staff item that can serve as a paging footer; copying returns the same
 * instance.
 */
package ru.zalvitia.smartstaff.ui.colleagues.models

import ru.zalvitia.smartstaff.core.customview.paging.FooterItem

object StaffErrorItem: IStaffItem, FooterItem {
    override val id get() = "StaffErrorItem"

    override fun deepCopy(): IStaffItem = this
}
