/*
 * Holds a holiday-notice task in domain form and builds it from the network model.
 * fromNetworkModel turns the network status and employees into domain types and hands progress,
 * holidays and documents to their mappers. The derived flags are computed once, at construction.
 */
package app.holiday.notice

import holiday.DocumentEntity
import holiday.EmployeeEntity
import holiday.HolidayEntity
import holiday.HolidayTaskProgressEntity
import java.util.Date
import ru.zalvitia.smartstaff.data.api.model.holiday.common.HolidayTaskStatusNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.notice.HolidayNoticeTaskDataNetworkModel
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayTaskStatusEntity

data class HolidayNoticeTaskDataEntity(
    val id: String,
    val status: HolidayTaskStatusEntity,
    val hrSpecialist: EmployeeEntity?,
    val coordinator: EmployeeEntity,
    val progress: List<HolidayTaskProgressEntity>,
    val taskNumber: String,
    val deadline: Date,
    val holidays: List<HolidayEntity>,
    val documents: List<DocumentEntity>,
    val completionDate: Date?
) {
    val isStarted: Boolean = status == HolidayTaskStatusEntity.STARTED
    val isNotStarted: Boolean = status == HolidayTaskStatusEntity.NOT_STARTED
    val isOpen: Boolean = status.isFinished()

    /**
     * True only when every holiday is confirmed or PREPARED; an empty holidays list gives true,
     * since all() on no elements succeeds.
     */
    val allHolidaysReady: Boolean =
        holidays.all { it.isConfirmed || it.status == HolidayStatusEntity.PREPARED }

    companion object {
        /**
         * Every value read with !! must be present, so a null id, status, coordinator, progress,
         * taskNumber, deadline, holidays or documents throws NullPointerException. Only
         * hrSpecialist and completionDate may be absent.
         */
        fun fromNetworkModel(model: HolidayNoticeTaskDataNetworkModel): HolidayNoticeTaskDataEntity =
            HolidayNoticeTaskDataEntity(
                id = model.id!!,
                status = when (model.status!!) {
                    // Each network status maps to the domain status of the same name.
                    HolidayTaskStatusNetworkModel.NOT_STARTED -> HolidayTaskStatusEntity.NOT_STARTED
                    HolidayTaskStatusNetworkModel.STARTED -> HolidayTaskStatusEntity.STARTED
                    HolidayTaskStatusNetworkModel.COMPLETED -> HolidayTaskStatusEntity.COMPLETED
                    HolidayTaskStatusNetworkModel.CANCELLED -> HolidayTaskStatusEntity.CANCELLED
                    HolidayTaskStatusNetworkModel.OVERDUE -> HolidayTaskStatusEntity.OVERDUE
                },
                hrSpecialist = model.hrSpecialist?.let {
                    // A missing HR specialist becomes null, but a present one must carry an id and
                    // a name.
                    EmployeeEntity(
                        id = it.id!!,
                        name = it.name!!,
                        position = it.position,
                        imageUrl = it.imageUrl
                    )
                },
                coordinator = model.coordinator!!.run {
                    // Inside run, id, name, position and imageUrl are the coordinator's own
                    // fields.
                    EmployeeEntity(
                        id = id!!,
                        name = name!!,
                        position = position,
                        imageUrl = imageUrl
                    )
                },
                progress = model.progress!!.map { HolidayTaskProgressEntity.HolidayTaskProgressMapper.mapStage(it) },
                taskNumber = model.taskNumber!!,
                deadline = model.deadline!!,
                holidays = HolidayEntity.HolidayMapper.mapHolidays(model.holidays!!),
                documents = DocumentEntity.DocumentMapper.mapDocuments(model.documents!!),
                completionDate = model.completionDate
            )
    }
}
