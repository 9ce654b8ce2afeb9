/*
 * Defines the Room table for users stored on the device, and how a user from the network becomes a
 * row in it. The entity's annotations take their table and column names from the companion
 * constants, so queries that use those constants match the schema. `from` fills each column from
 * the network model. It replaces missing nested or nullable values with empty strings and formats
 * phone numbers before they are stored.
 */
package app.localdb

import ru.zalvitia.smartstaff.core.utils.PhoneFormatter
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.api.model.user.UserNetworkModel

/**
 * Each instance is one row of the User table, keyed by id, so the table holds at most one row per
 * id. Only employmentDate may be null. The cell-phone visibility flag and the birthday format have
 * defaults, so they can be left out when a row is built by hand.
 */
@Entity(tableName = UserDbModel.TABLE_NAME)
data class UserDbModel(
        @PrimaryKey @ColumnInfo(name = COLUMN_ID) var id: String,
        @ColumnInfo(name = COLUMN_FULL_NAME) var fullName: String,
        @ColumnInfo(name = COLUMN_FIRST_NAME) var firstName: String,
        @ColumnInfo(name = COLUMN_GENDER) var gender: String,
        @ColumnInfo(name = COLUMN_PRODUCT_ID) var productID: String,
        @ColumnInfo(name = COLUMN_PRODUCT_NAME) var productName: String,
        @ColumnInfo(name = COLUMN_COMPANY_ID) var company: String,
        @ColumnInfo(name = COLUMN_DEPARTMENT) var department: String,
        @ColumnInfo(name = COLUMN_POSITION) var position: String,
        @ColumnInfo(name = COLUMN_VACCINATED) var isVaccinated: Boolean,
        @ColumnInfo(name = COLUMN_EMPLOYMENT_DATA) var employmentDate: Long?,
        @ColumnInfo(name = COLUMN_ADDRESS) var address: String,
        @ColumnInfo(name = COLUMN_ROOM) var room: String,
        @ColumnInfo(name = COLUMN_CELL_PHONE) var cellPhone: String,
        @ColumnInfo(name = COLUMN_SHOW_CELL_PHONE) var isShowCellPhone: Boolean = false,
        @ColumnInfo(name = COLUMN_EMAIL) var email: String,
        @ColumnInfo(name = COLUMN_WORK_PHONE) var workPhone: String,
        @ColumnInfo(name = COLUMN_IMAGE_URL) var imageUrl: String,
        @ColumnInfo(name = COLUMN_BIRTHDAY_FORMAT) var birthDayFormat: String = "",
) {
    /**
     * Each column name is a constant shared by the annotations above. Changing a value renames the
     * column in the schema, not just in code.
     */
    companion object {
        const val TABLE_NAME = "User"

        const val COLUMN_ID = "id"
        const val COLUMN_FULL_NAME = "fullName"
        const val COLUMN_FIRST_NAME = "firstName"
        const val COLUMN_GENDER = "gender"
        const val COLUMN_PRODUCT_ID = "productId"
        const val COLUMN_PRODUCT_NAME = "productName"
        const val COLUMN_COMPANY_ID = "companyId"
        const val COLUMN_DEPARTMENT = "department"
        const val COLUMN_POSITION = "position"
        const val COLUMN_VACCINATED = "is_vaccinated"
        const val COLUMN_EMPLOYMENT_DATA = "employmentData"
        const val COLUMN_ADDRESS = "address"
        const val COLUMN_ROOM = "room"
        const val COLUMN_CELL_PHONE = "cellPhone"
        const val COLUMN_SHOW_CELL_PHONE = "show_cell_phone"
        const val COLUMN_EMAIL = "email"
        const val COLUMN_WORK_PHONE = "workPhone"
        const val COLUMN_IMAGE_URL = "image_url"
        const val COLUMN_BIRTHDAY_FORMAT = "birth_day_format"

        /**
         * A missing product or company gives empty strings for the product id, product name and
         * company, so those columns never hold null. employmentDate stays null when absent;
         * otherwise its time value is stored as a Long. Both phones go through PhoneFormatter and
         * fall back to an empty string when it returns null. Only the main work number is used,
         * and a missing work phone passes null to the formatter.
         */
        fun from(userNetworkModel: UserNetworkModel): UserDbModel {
            return UserDbModel(
                    id = userNetworkModel.id,
                    fullName = userNetworkModel.fullName,
                    firstName = userNetworkModel.firstName,
                    gender = userNetworkModel.gender,
                    productID = userNetworkModel.product?.id ?: "",
                    productName = userNetworkModel.product?.name ?: "",
                    company = userNetworkModel.company?.name ?: "",
                    department = userNetworkModel.department,
                    position = userNetworkModel.position,
                    isVaccinated = userNetworkModel.isVaccinated,
                    employmentDate = userNetworkModel.employmentDate?.time,
                    address = userNetworkModel.address,
                    room = userNetworkModel.room,
                    cellPhone = PhoneFormatter.formatCellPhone(userNetworkModel.cellPhone) ?: "",
                    isShowCellPhone = userNetworkModel.isShowCellPhone,
                    email = userNetworkModel.email,
                    workPhone = PhoneFormatter.formatWorkPhone(userNetworkModel.workPhone?.main) ?: "",
                    imageUrl = userNetworkModel.imageUrl ?: "",
                    birthDayFormat = userNetworkModel.birthDayFormat
            )
        }
    }
}
