/*
 * Turns an employee network model into a flat display model for the confirmation step: the id
 * becomes guid, and the fallback avatar drawable is chosen from the employee's gender.
 */
package ru.zalvitia.smartstaff.ui.holiday.other.create_holiday.confirmation.models

import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

data class ShortEmployeePresentationModel(
    val guid: String,
    val fullName: String,
    val position: String,
    val imageUrl: String?,
    val defaultAvatarResId: Int,
) {
    companion object {
        /**
         * A null position becomes an empty string, so position is never null here, while imageUrl
         * is passed through unchanged and may still be null.
         */
        fun from(model: EmployeeNetworkModel): ShortEmployeePresentationModel {
            return ShortEmployeePresentationModel(
                guid = model.id,
                fullName = model.name,
                position = model.position ?: "",
                imageUrl = model.imageUrl,
                defaultAvatarResId = DefaultAvatarDelegate.getDefaultCircleAvatarDrawableIdByGender(model.gender)
            )
        }
    }
}
