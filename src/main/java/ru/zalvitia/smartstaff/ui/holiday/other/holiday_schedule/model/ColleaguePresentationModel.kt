/*
 * Copies the colleague fields the schedule screen needs from an EmployeeEntity, taking the short
 * form of the name. Position and image URL may be null.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.holiday_schedule.model

import holiday.EmployeeEntity

data class ColleaguePresentationModel(
    val id: String,
    val name: String,
    val position: String?,
    val imageUrl: String?,
) {
    companion object {
        fun from(employee: EmployeeEntity) = ColleaguePresentationModel(
            id = employee.id,
            name = employee.shortName,
            position = employee.position,
            imageUrl = employee.imageUrl
        )
    }
}
