/*
 * Builds the serializable network form of a holiday agreement from holiday entities, one at a time
 * or as a list, where the list overload maps each entity through the single-entity builder.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.planning.agreement

import holiday.HolidayEntity
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayStatusNetworkModel

@Serializable
data class HolidayAgreementNetworkModel(
    val id: String,
    val status: HolidayStatusNetworkModel,
    val comment: String?
): ICheckRequiredFields {

    companion object {
        fun from(holiday: HolidayEntity) = HolidayAgreementNetworkModel(
            id = holiday.id,
            status = HolidayStatusNetworkModel.from(holiday.status),
            comment = holiday.comment?.text ?: ""
        )

        fun from(holidays: List<HolidayEntity>) = holidays.map { from(it) }
    }
}
