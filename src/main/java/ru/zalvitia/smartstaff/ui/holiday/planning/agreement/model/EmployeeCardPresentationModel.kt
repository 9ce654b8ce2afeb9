/*
 * Holds what an employee card displays: id, an optional avatar image, a display name and an
 * optional position. The companion either converts an EmployeeEntity into this model or supplies
 * the all-blank EMPTY value.
 */
package ru.zalvitia.smartstaff.ui.holiday.planning.agreement.model

import ru.zalvitia.smartstaff.data.utils.shortFullName
import holiday.EmployeeEntity
import ru.zalvitia.smartstaff.resource_holders.ImageHolder

data class EmployeeCardPresentationModel(
    val id: String,
    val avatar: ImageHolder?,
    val name: String,
    val position: String?
) {
    companion object {

        /**
         * A null imageUrl gives a null avatar; the name is shortened by shortFullName before storing.
         */
        fun from(employee: EmployeeEntity) = EmployeeCardPresentationModel(
            id = employee.id,
            avatar = employee.imageUrl?.let(ImageHolder::Url),
            name = shortFullName(employee.name),
            position = employee.position
        )

        /**
         * Because this is a data class, any model with a blank id and name and a null avatar and
         * position is equal to EMPTY.
         */
        val EMPTY = EmployeeCardPresentationModel(
            id = "",
            avatar = null,
            name = "",
            position = null
        )
    }
}
