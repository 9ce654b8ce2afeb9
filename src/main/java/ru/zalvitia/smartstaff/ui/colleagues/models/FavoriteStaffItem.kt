/*
 * Wraps the favorite staff list as one list entry with a fixed id.
 */
package ru.zalvitia.smartstaff.ui.colleagues.models

data class FavoriteStaffItem(
    var staff: List<StaffItemPresentationModel>
) : IStaffItem {
    override fun deepCopy(): FavoriteStaffItem = copy()

    override val id: String
        get() = "FavoriteStaffItem"

    override fun getChangePayload(
        old: IStaffItem,
        new: IStaffItem
    ): Any? {
        val oldStaff = old as FavoriteStaffItem
        val newStaff = new as FavoriteStaffItem
        // When one staff member is added or removed, the payload is that member. For example,
        // going from [A, B] to [A, B, C] gives C. Equal sizes give null.
        if(oldStaff.staff.size < newStaff.staff.size)
            return (newStaff.staff - oldStaff.staff)[0]
        else if(oldStaff.staff.size > newStaff.staff.size)
            return (oldStaff.staff - newStaff.staff)[0]
        return null
    }
}
