/*
 * Header list item whose id is fixed, so every header shares one id.
 */
package ru.zalvitia.smartstaff.ui.colleagues.models

data class StaffHeaderItem(val titleRes: String): IStaffItem {
    override fun deepCopy(): IStaffItem = copy()

    override val id get() = "StaffHeaderItem"
}
