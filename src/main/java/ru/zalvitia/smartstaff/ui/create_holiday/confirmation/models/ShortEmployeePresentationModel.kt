/*
 * Maps an employee network model to the short form used as the substitute on the confirmation
 * screen.
 */
package ru.zalvitia.smartstaff.ui.create_holiday.confirmation.models

import ru.zalvitia.smartstaff.data.api.model.employee.EmployeeNetworkModel
import ru.zalvitia.smartstaff.ui.colleague.delegates.DefaultAvatarDelegate

data class ShortEmployeePresentationModel(
    val guid: String,
    val fullName: String,
    val position: String,
    val imageUrl: String?,
    val defaultAvatarResId: Int
) {
    companion object {
        /**
         * A null position becomes an empty string. imageUrl is passed through as is, even when
         * null, and a default circle avatar drawable is chosen from the gender.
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
