package confirmation

import holiday.DocumentEntity
import holiday.EmployeeEntity
import java.util.Date

/**
 * What the employee confirms when a holiday is rescheduled: the new and the old dates, the
 * substitute if there is one, and the application document.
 */
data class ConfirmationData(
    val id: String,
    val document: DocumentEntity,
    val days: Int,
    val dateStart: Date,
    val dateEnd: Date,
    val oldDays: Int,
    val oldDateStart: Date,
    val oldDateEnd: Date,
    val substitute: EmployeeEntity?,
)
