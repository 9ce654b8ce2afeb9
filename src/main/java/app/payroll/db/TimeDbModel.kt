/*
 * Builds database time rows from network time entries, copying type, hours and days and stamping
 * each row with the owning time sheet's id and its work-day count, both supplied by the caller.
 */
package app.payroll.db

import ru.zalvitia.smartstaff.data.api.model.payroll.TimeNetworkModel

data class TimeDbModel(
    val typeOfTime: String,
    val hours: Float,
    val days: Int,
    val timeSheetId: String,
    val workDaysInMouth: Int
) {

    /**
     * Declared in the body rather than the constructor, so it starts at 0 and is ignored by
     * equals, hashCode, toString and copy.
     */
    var id: Long = 0L

    companion object {

        const val TABLE_NAME = "payroll_time"
        const val COLUMN_TIME_SHEET_ID = "time_sheet_id"
        private const val COLUMN_ID = "id"
        private const val COLUMN_TYPE_OF_TIME = "type_of_time"
        private const val COLUMN_HOURS = "hours"
        private const val COLUMN_DAYS = "days"
        private const val COLUMN_ALL_WORK_DAYS_IN_MOUTH = "all_work_days_in_mouth"

        fun from(model: TimeNetworkModel, workDaysInMouth: Int, timeSheetId: String): TimeDbModel {
            return TimeDbModel(
                typeOfTime = model.typeOfTime,
                hours = model.hours,
                days = model.days,
                timeSheetId = timeSheetId,
                workDaysInMouth = workDaysInMouth
            )
        }

        fun from(
            list: List<TimeNetworkModel>?,
            workDaysInMouth: Int,
            timeSheetId: String
        ): List<TimeDbModel> {
            // A null list gives an empty list, and every entry gets the same workDaysInMouth and
            // timeSheetId.
            return list?.map { from(it, workDaysInMouth, timeSheetId) } ?: emptyList()
        }

    }

}
