package form

import holiday.EmployeeEntity
import holiday.HolidayCommentEntity
import holiday.HolidayTaskProgressEntity
import ru.zalvitia.smartstaff.interactors.holiday.common.model.HolidayStatusEntity
import java.util.Date

/**
 * The application form of one holiday: who takes it, who stands in and who decides, its stages,
 * its dates and, for a rescheduled holiday, the dates it had before.
 */
data class HolidayFormEntity(
    val id: String,
    val employeeEntity: EmployeeEntity,
    val substitute: EmployeeEntity?,
    val coordinator: EmployeeEntity?,
    val hrSpecialist: EmployeeEntity?,
    val comment: HolidayCommentEntity?,
    val status: HolidayStatusEntity,
    val progress: List<HolidayTaskProgressEntity>,
    val days: Int,
    val startDate: Date,
    val endDate: Date,
    val oldDays: Int?,
    val oldStartDate: Date?,
    val oldEndDate: Date?,
    val taskNumber: String,
    val canReschedule: Boolean?,
)
