/*
 * Converts network time sheets into database models with a new random UUID each, then builds their
 * time rows, passing that id and the sheet's work-day count down so every row repeats both.
 */
package app.payroll.db

import ru.zalvitia.smartstaff.data.api.model.payroll.TimeSheetNetworkModel
import java.util.UUID

data class TimeSheetDbModel(
    val id: String,
    val date: String,
    val workDays: Int
) {

    var timeList: List<TimeDbModel> = emptyList()

    companion object {

        const val TABLE_NAME = "payroll_time_sheet"
        private const val COLUMN_ID = "id"
        private const val COLUMN_DATE = "date"
        private const val WORK_DAYS = "work_days"

        fun from(model: TimeSheetNetworkModel): TimeSheetDbModel {
            val id = UUID.randomUUID().toString()
            return TimeSheetDbModel(
                id = id,
                date = model.date,
                workDays = model.workDays
            ).apply {
                // Uses the generated id rather than anything from the network model, so the child
                // rows reference this sheet.
                timeList = TimeDbModel.from(model.timeList, model.workDays, id)
            }
        }

        fun from(list: List<TimeSheetNetworkModel>?): List<TimeSheetDbModel> {
            return list?.map { from(it) } ?: emptyList()
        }

    }
}
