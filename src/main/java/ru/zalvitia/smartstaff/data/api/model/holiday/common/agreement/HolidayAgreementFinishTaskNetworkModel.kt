/*
 * Serializable payload that pairs a task id with its holidays for finishing an agreement task. The
 * companion builds it from domain holidays, and the class implements ICheckRequiredFields.
 */
package ru.zalvitia.smartstaff.data.api.model.holiday.common.agreement

import holiday.HolidayEntity
import kotlinx.serialization.Serializable
import ru.zalvitia.smartstaff.core.data.api.model_checker.ICheckRequiredFields
import ru.zalvitia.smartstaff.data.api.model.holiday.planning.agreement.HolidayAgreementNetworkModel

@Serializable
data class HolidayAgreementFinishTaskNetworkModel(
    val id: String,
    val holidays: List<HolidayAgreementNetworkModel>,
) : ICheckRequiredFields {

    companion object {

        /**
         * taskId is stored as id unchanged, and the whole list goes to
         * HolidayAgreementNetworkModel.from for conversion.
         */
        fun from(taskId: String, holidays: List<HolidayEntity>) =
            HolidayAgreementFinishTaskNetworkModel(
                id = taskId,
                holidays = HolidayAgreementNetworkModel.from(holidays),
            )
    }
}
