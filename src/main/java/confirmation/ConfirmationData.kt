package confirmation

import holiday.DocumentEntity
import holiday.EmployeeEntity
import java.util.Date

/** A holiday rescheduling to confirm: the new period against the old one, its document and substitute. */
data class ConfirmationData(
    val document: DocumentEntity,
    val days: Int,
    val dateStart: Date,
    val oldDays: Int,
    val oldDateEnd: Date,
    val substitute: EmployeeEntity?,
    val oldDateStart: Date,
    val dateEnd: Date,
    val id: String,
)
