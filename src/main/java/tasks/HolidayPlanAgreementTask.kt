package tasks

import holiday.EmployeeEntity
import holiday.HolidayEntity
import holiday.HolidayTaskProgressEntity
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.planning.agreement.HolidayPlanAgreementTaskNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import java.util.Date

/**
 * A task to agree an employee's holiday plan: the employee, the stages of the task and the
 * planned holidays, each of which the coordinator approves or declines.
 */
data class HolidayPlanAgreementTask(
    val id: String,
    val status: HolidayTaskStatusEntity,
    val holidaysRest: Int,
    val holidaysCount: Int,
    val extraHolidaysCount: Int,
    val employee: EmployeeEntity,
    val stages: List<HolidayTaskProgressEntity>,
    val taskNumber: String,
    val deadline: Date,
    val holidays: List<HolidayEntity>,
) {
    val isStarted = status == HolidayTaskStatusEntity.STARTED

    val isNotStarted = status == HolidayTaskStatusEntity.NOT_STARTED

    /** A started task can be finished once no holiday waits for a decision. */
    val isFinishable = isStarted && holidays.none { it.status == HolidayStatusEntity.PREPARED }

    companion object {
        /** Every field but the counts is required; a missing one throws NullPointerException. */
        fun fromNetworkModel(task: HolidayPlanAgreementTaskNetworkModel) = HolidayPlanAgreementTask(
            id = task.id!!,
            status = when (task.status!!) {
                HolidayTaskStatusNetworkModel.NOT_STARTED -> HolidayTaskStatusEntity.NOT_STARTED
                HolidayTaskStatusNetworkModel.STARTED -> HolidayTaskStatusEntity.STARTED
                HolidayTaskStatusNetworkModel.COMPLETED -> HolidayTaskStatusEntity.COMPLETED
                HolidayTaskStatusNetworkModel.CANCELLED -> HolidayTaskStatusEntity.CANCELLED
                HolidayTaskStatusNetworkModel.OVERDUE -> HolidayTaskStatusEntity.OVERDUE
            },
            holidaysRest = task.holidaysRest ?: 0,
            holidaysCount = task.holidaysCount ?: 0,
            extraHolidaysCount = task.extraHolidaysCount ?: 0,
            employee = EmployeeEntity.EmployeeMapper.mapEmployee(task.employee!!),
            stages = task.progress!!.map(HolidayTaskProgressEntity.HolidayTaskProgressMapper::mapStage),
            taskNumber = task.taskNumber!!,
            deadline = task.deadline!!,
            holidays = HolidayEntity.HolidayMapper.mapHolidays(task.holidays!!),
        )
    }
}
