/*
 * Defines a Room table row holding the detail of one holiday request that is awaiting approval,
 * flattened from a network response. The companion's from() copies the response into a single row.
 * It splits the nested coordinator, substitution and employee objects into separate id, name,
 * position and photo columns. Missing nested values become empty strings rather than nulls, so
 * every text column is non-null. Only the table name and the document id and status column names
 * are public, so code outside the class can name them.
 */
package app.localdb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_request.RequestHolidayNetworkModel

/**
 * This literal repeats TABLE_NAME, and the two must stay equal, or code using the constant would
 * name a different table from the one Room creates.
 */
@Entity(tableName = "holiday_for_approving_detail")
data class HolidayForApprovingDetailDbModel(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_DOCUMENT_ID)
    var documentId: String,
    @ColumnInfo(name = COLUMN_NUMBER)
    val number: String,
    @ColumnInfo(name = COLUMN_TYPE)
    val type: String,
    @ColumnInfo(name = COLUMN_STATUS)
    val status: String,
    @ColumnInfo(name = COLUMN_START_DATE)
    val startDate: String,
    @ColumnInfo(name = COLUMN_END_DATE)
    val endDate: String,
    @ColumnInfo(name = COLUMN_DURATION_DAYS)
    val durationDays: Int,
    @ColumnInfo(name = COLUMN_COORDINATOR_ID)
    val coordinatorId: String,
    @ColumnInfo(name = COLUMN_COORDINATOR_NAME)
    val coordinatorName: String,
    @ColumnInfo(name = COLUMN_COORDINATOR_POSITION)
    val coordinatorPosition: String,
    @ColumnInfo(name = COLUMN_COORDINATOR_PHOTO)
    val coordinatorPhotoUrl: String,
    @ColumnInfo(name = COLUMN_SUBSTITUTION_ID)
    val substitutionId: String,
    @ColumnInfo(name = COLUMN_SUBSTITUTION_NAME)
    val substitutionName: String,
    @ColumnInfo(name = COLUMN_SUBSTITUTION_POSITION)
    val substitutionPosition: String,
    @ColumnInfo(name = COLUMN_SUBSTITUTION_PHOTO)
    val substitutionPhotoUrl: String,
    @ColumnInfo(name = COLUMN_EMPLOYEE_ID)
    val employeeId: String,
    @ColumnInfo(name = COLUMN_EMPLOYEE_NAME)
    val employeeName: String,
    @ColumnInfo(name = COLUMN_EMPLOYEE_POSITION)
    val employeePosition: String,
    @ColumnInfo(name = COLUMN_EMPLOYEE_PHOTO)
    val employeePhotoUrl: String,
    @ColumnInfo(name = COLUMN_IS_MY_REQUEST)
    val isRequestForMe: Boolean
) {
    companion object {
        const val TABLE_NAME = "holiday_for_approving_detail"

        /**
         * document_id is the primary key column, so at most one row exists per document id.
         */
        const val COLUMN_DOCUMENT_ID = "document_id"
        private const val COLUMN_NUMBER = "number"
        private const val COLUMN_TYPE = "type"
        /**
         * Public like COLUMN_DOCUMENT_ID, so code outside the class can name the status column.
         */
        const val COLUMN_STATUS = "status"
        private const val COLUMN_START_DATE = "start_date"
        private const val COLUMN_END_DATE = "end_date"
        private const val COLUMN_DURATION_DAYS = "duration_days"
        private const val COLUMN_COORDINATOR_ID = "coordinator_id"
        private const val COLUMN_COORDINATOR_NAME = "coordinator_name"
        private const val COLUMN_COORDINATOR_POSITION = "coordinator_position"
        private const val COLUMN_COORDINATOR_PHOTO = "coordinator_photo"
        private const val COLUMN_SUBSTITUTION_ID = "substitution_id"
        private const val COLUMN_SUBSTITUTION_NAME = "substitution_name"
        private const val COLUMN_SUBSTITUTION_POSITION = "substitution_position"
        private const val COLUMN_SUBSTITUTION_PHOTO = "substitution_photo"
        private const val COLUMN_EMPLOYEE_ID = "employee_id"
        private const val COLUMN_EMPLOYEE_NAME = "employee_name"
        private const val COLUMN_EMPLOYEE_POSITION = "employee_position"
        private const val COLUMN_EMPLOYEE_PHOTO = "employee_photo"
        private const val COLUMN_IS_MY_REQUEST = "is_my_request"

        /**
         * type takes the holiday type name of the first entry in details only, so a request whose
         * details hold two entries of different types stores just the first one's name. An empty
         * details list or a null holidayType gives "". For coordinator, substitution and employee,
         * a null object yields "" in all four of its columns, so an empty string marks an absent
         * person. The other fields are copied as they are.
         */
        fun from(networkModel: RequestHolidayNetworkModel.Response) = HolidayForApprovingDetailDbModel(
            documentId = networkModel.id,
            number = networkModel.number,
            type = networkModel.details.takeIf { it.isNotEmpty() }?.get(0)?.holidayType?.name ?: "",
            status = networkModel.status,
            startDate = networkModel.dateStart,
            endDate = networkModel.dateEnd,
            durationDays = networkModel.days,
            coordinatorId = networkModel.coordinator?.id ?: "",
            coordinatorName = networkModel.coordinator?.name ?: "",
            coordinatorPosition = networkModel.coordinator?.position ?: "",
            coordinatorPhotoUrl = networkModel.coordinator?.imageUrl ?: "",
            substitutionId = networkModel.substitution?.id ?: "",
            substitutionName = networkModel.substitution?.name ?: "",
            substitutionPosition = networkModel.substitution?.position ?: "",
            substitutionPhotoUrl = networkModel.substitution?.imageURL ?: "",
            employeeId = networkModel.employee?.id ?: "",
            employeeName = networkModel.employee?.name ?: "",
            employeePosition = networkModel.employee?.position ?: "",
            employeePhotoUrl = networkModel.employee?.imageUrl ?: "",
            isRequestForMe = networkModel.isRequestForMe
        )
    }
}
