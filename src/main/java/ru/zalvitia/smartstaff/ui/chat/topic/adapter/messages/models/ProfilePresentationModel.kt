/*
 * A list item for an employee's profile card, built from a stored staff record.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.models

import app.localdb.StaffDbModel
import ru.zalvitia.smartstaff.core.customview.paging.DiffableItem
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter

data class ProfilePresentationModel(
    val employeeId: String,
    val avatarUrl: String?,
    val name: String,
    val position: String,
) : MessageAdapterItemPresentationModel() {
    override val viewType: MessagesAdapter.ComplexViewType
        get() = MessagesAdapter.ComplexViewType.PROFILE

    /**
     * Two items are the same row when their employeeId matches. A changed name, avatar or position
     * then shows up as a content change through data-class equality.
     */
    override fun areItemsTheSame(item: DiffableItem): Boolean {
        if (item !is ProfilePresentationModel) {
            return false
        }

        return employeeId == item.employeeId
    }

    companion object {
        fun from(employee: StaffDbModel): ProfilePresentationModel {
            return ProfilePresentationModel(
                employeeId = employee.id,
                avatarUrl = employee.imageUrl,
                name = employee.name,
                position = "${employee.position}→${employee.divisionName}"
            )
        }
    }
}
