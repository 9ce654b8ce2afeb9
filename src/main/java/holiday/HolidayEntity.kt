/*
 * Represents a holiday request with its dates, status, optional comment and flags, and derives
 * from them whether it can still be canceled or declined. The mapper turns network holiday models
 * into these entities. It translates the status enum one to one and builds any comment's author
 * through the employee mapper. A missing required field throws.
 */
package holiday

import java.util.Date

import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayStatusNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity

data class HolidayEntity(
    val id: String,
    val startDate: Date,
    val endDate: Date,
    val oldStartDate: Date?,
    val oldEndDate: Date?,
    val days: Int,
    val status: HolidayStatusEntity,
    val isRescheduled: Boolean,
    val comment: HolidayCommentEntity?,
    val isOverlap: Boolean,
    val isConfirmed: Boolean,
    val canReschedule: Boolean,
) {
    /**
     * True only when the holiday is neither rescheduled nor overlapping and its status is neither
     * APPROVED nor DECLINED. For example, PREPARED with both flags false gives true, while
     * APPROVED gives false.
     */
    val isCancelable =
        !isRescheduled && !isOverlap && status !in listOf(HolidayStatusEntity.APPROVED, HolidayStatusEntity.DECLINED)
    /**
     * Unlike isCancelable, neither overlap nor APPROVED status blocks declining; only a
     * rescheduled or already DECLINED holiday is excluded.
     */
    val isDeclinable = !isRescheduled && status != HolidayStatusEntity.DECLINED

    object HolidayMapper {

        fun mapHolidays(holidays: List<HolidayNetworkModel>) = ArrayList<HolidayEntity>(holidays.size).apply {
            for (holiday in holidays) {
                add(
                    HolidayEntity(
                        id = holiday.id!!,
                        startDate = holiday.startDate!!,
                        endDate = holiday.endDate!!,
                        oldStartDate = holiday.oldStartDate,
                        oldEndDate = holiday.oldEndDate,
                        days = holiday.days!!,
                        status = when (holiday.status!!) {
                            // The when has no else branch, so a new network status stops
                            // compilation until it is mapped here.
                            HolidayStatusNetworkModel.PREPARED -> HolidayStatusEntity.PREPARED
                            HolidayStatusNetworkModel.APPROVED -> HolidayStatusEntity.APPROVED
                            HolidayStatusNetworkModel.DECLINED -> HolidayStatusEntity.DECLINED
                            HolidayStatusNetworkModel.CANCELED -> HolidayStatusEntity.CANCELED
                        },
                        isRescheduled = holiday.isRescheduled,
                        comment = holiday.comment?.let { comment ->
                            HolidayCommentEntity(
                                id = comment.id!!,
                                text = comment.text!!,
                                author = EmployeeEntity.EmployeeMapper.mapEmployee(comment.author!!)
                            )
                        },
                        isOverlap = holiday.isOverlap,
                        isConfirmed = holiday.isConfirmed,
                        canReschedule = holiday.canReschedule,
                    )
                )
            }
        }
    }
}
