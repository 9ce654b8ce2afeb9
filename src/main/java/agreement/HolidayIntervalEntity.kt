package agreement

import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.agreement.HolidayIntervalNetworkModel
import java.math.BigDecimal
import java.util.Date

/** One interval of a rescheduled holiday: its dates, its length in days and its type's name. */
data class HolidayIntervalEntity(
    val id: String,
    val started: Date,
    val ended: Date,
    val days: BigDecimal,
    val type: String,
) {
    companion object {
        /** Id and dates are required; a missing one throws NullPointerException. */
        fun fromNetworkModel(model: HolidayIntervalNetworkModel) = HolidayIntervalEntity(
            id = model.id!!,
            started = model.dateStart!!,
            ended = model.dateEnd!!,
            days = model.days ?: BigDecimal.ZERO,
            type = model.typeName.orEmpty(),
        )
    }
}
