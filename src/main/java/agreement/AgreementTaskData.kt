package agreement

import holiday.DocumentEntity
import holiday.EmployeeEntity
import holiday.HolidayEntity
import holiday.HolidayTaskProgressEntity
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.rescheduling.agreement.HolidayReschedulingAgreementTaskDataNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity
import java.util.Date

/**
 * A task to agree the rescheduling of an employee's holidays: the employee, the stages of the
 * task, the holidays to approve or decline and the documents to sign.
 */
data class AgreementTaskData(
    val id: String,
    val status: HolidayTaskStatusEntity,
    val employee: EmployeeEntity,
    val progress: List<HolidayTaskProgressEntity>,
    val taskNumber: String,
    val deadline: Date,
    val holidays: List<HolidayEntity>,
    val documents: List<DocumentEntity>,
    val isSigningRequired: Boolean,
    val completionDate: Date?,
    val intervals: List<HolidayIntervalEntity>?,
) {
    val isStarted = status == HolidayTaskStatusEntity.STARTED

    val isNotStarted = status == HolidayTaskStatusEntity.NOT_STARTED

    /** A started task can be finished once no holiday waits for a decision, as in the plan agreement. */
    val canFinish = isStarted && holidays.none { it.status == HolidayStatusEntity.PREPARED }

    val isFinished = status == HolidayTaskStatusEntity.COMPLETED

    companion object {
        /** Every field but the signing flag and the completion date is required. */
        fun fromNetworkModel(model: HolidayReschedulingAgreementTaskDataNetworkModel) = AgreementTaskData(
            id = model.id!!,
            status = when (model.status!!) {
                HolidayTaskStatusNetworkModel.NOT_STARTED -> HolidayTaskStatusEntity.NOT_STARTED
                HolidayTaskStatusNetworkModel.STARTED -> HolidayTaskStatusEntity.STARTED
                HolidayTaskStatusNetworkModel.COMPLETED -> HolidayTaskStatusEntity.COMPLETED
                HolidayTaskStatusNetworkModel.CANCELLED -> HolidayTaskStatusEntity.CANCELLED
                HolidayTaskStatusNetworkModel.OVERDUE -> HolidayTaskStatusEntity.OVERDUE
            },
            employee = EmployeeEntity.EmployeeMapper.mapEmployee(model.employee!!),
            progress = model.progress!!.map(HolidayTaskProgressEntity.HolidayTaskProgressMapper::mapStage),
            taskNumber = model.taskNumber!!,
            deadline = model.deadline!!,
            holidays = HolidayEntity.HolidayMapper.mapHolidays(model.holidays!!),
            documents = DocumentEntity.DocumentMapper.mapDocuments(model.documents.orEmpty()),
            isSigningRequired = model.isSigningRequired ?: false,
            completionDate = model.completionDate,
            intervals = model.intervals?.map(HolidayIntervalEntity::fromNetworkModel),
        )
    }
}
