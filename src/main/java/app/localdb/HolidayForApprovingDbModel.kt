/*
 * Turns network records into a flat, column-annotated model of a dated, status-bearing request
 * tied to one employee. The companion's overloads of from copy values out of two network shapes,
 * one flat and one with a nested employee object, and a list overload applies the single-item
 * mapping to each element. Column names are constants kept inside the class, next to the table
 * name.
 */
package app.localdb

import androidx.room.ColumnInfo
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayForApprovingNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_for_approving.NewHolidayForApprovingNetworkModel

/**
 * The from methods pass arguments by position, so reordering these parameters, most of which are
 * String, would silently swap values while still compiling.
 */
data class HolidayForApprovingDbModel(
    @ColumnInfo(name = COLUMN_DOCUMENT_ID) val documentId: String,
    @ColumnInfo(name = COLUMN_NUMBER) val number: String,
    @ColumnInfo(name = COLUMN_EMPLOYEE_PHOTO) val employeePhoto: String?,
    @ColumnInfo(name = COLUMN_POSITION) val position: String,
    @ColumnInfo(name = COLUMN_DURATION_DAYS) val durationDays: Int,
    @ColumnInfo(name = COLUMN_DATE) val date: String,
    @ColumnInfo(name = COLUMN_STATUS) val status: String,
    @ColumnInfo(name = COLUMN_START_DATE) val startDate: String,
    @ColumnInfo(name = COLUMN_END_DATE) val endDate: String,
    @ColumnInfo(name = COLUMN_EMPLOYEE_ID) val employeeId: String,
    @ColumnInfo(name = COLUMN_EMPLOYEE_NAME) val employeeName: String,
    @ColumnInfo(name = COLUMN_SUBDIVISION_ID) val subdivisionId: String?,
    @ColumnInfo(name = COLUMN_SUBDIVISION) val subdivision: String?,
    @ColumnInfo(name = COLUMN_IS_MY_REQUEST) val isMyRequest: Boolean
) {
    companion object {
        /**
         * Only the table name is public; the column-name constants are private, so code outside
         * this class cannot refer to them.
         */
        const val TABLE_NAME = "holiday_for_approving"
        private const val COLUMN_DOCUMENT_ID = "document_id"
        private const val COLUMN_NUMBER = "number"
        private const val COLUMN_EMPLOYEE_PHOTO = "employee_photo"
        private const val COLUMN_POSITION = "position"
        private const val COLUMN_DURATION_DAYS = "duration_days"
        private const val COLUMN_DATE = "date"
        private const val COLUMN_STATUS = "status"
        private const val COLUMN_START_DATE = "start_date"
        private const val COLUMN_END_DATE = "end_date"
        private const val COLUMN_EMPLOYEE_ID = "employee_id"
        private const val COLUMN_EMPLOYEE_NAME = "employee_name"
        private const val COLUMN_SUBDIVISION_ID = "subdivision_id"
        private const val COLUMN_SUBDIVISION = "subdivision"
        private const val COLUMN_IS_MY_REQUEST = "is_my_request"

        /**
         * Source fields line up one to one, except isMyHoliday, which fills isMyRequest.
         */
        fun from(networkModel: HolidayForApprovingNetworkModel): HolidayForApprovingDbModel {
            return HolidayForApprovingDbModel(
                networkModel.documentId,
                networkModel.number,
                networkModel.employeePhoto,
                networkModel.position,
                networkModel.durationDays,
                networkModel.date,
                networkModel.status,
                networkModel.startDate,
                networkModel.endDate,
                networkModel.employeeId,
                networkModel.employeeName,
                networkModel.subdivisionId,
                networkModel.subdivision,
                networkModel.isMyHoliday
            )
        }

        /**
         * Keeps input order and returns an empty list for empty input.
         */
        fun from(networkModels: List<HolidayForApprovingNetworkModel>): List<HolidayForApprovingDbModel> {
            return networkModels.map { from(it) }
        }

        /**
         * The nested employee supplies the photo, position, id and name. department is nullable,
         * so an employee without one yields null for both subdivisionId and subdivision. Renamed
         * fields map as id to documentId, days to durationDays, and dateStart/dateEnd to
         * startDate/endDate.
         */
        fun from(networkModel: NewHolidayForApprovingNetworkModel): HolidayForApprovingDbModel {
            return HolidayForApprovingDbModel(
                networkModel.id,
                networkModel.number,
                networkModel.employee.imageURL,
                networkModel.employee.position,
                networkModel.days,
                networkModel.date,
                networkModel.status,
                networkModel.dateStart,
                networkModel.dateEnd,
                networkModel.employee.id,
                networkModel.employee.name,
                networkModel.employee.department?.id,
                networkModel.employee.department?.name,
                networkModel.isMyRequest
            )
        }
    }
}
