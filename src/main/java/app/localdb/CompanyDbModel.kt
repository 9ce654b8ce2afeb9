/*
 * Defines the Room row for a company, keyed by its string id, and builds it from the network model
 * by copying every field.
 */
package app.localdb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.api.model.CompanyNetworkModel

@Entity(tableName = CompanyDbModel.TABLE_NAME)
data class CompanyDbModel(
        @PrimaryKey
        @ColumnInfo(name = COLUMN_ID) val id: String,
        @ColumnInfo(name = COLUMN_ICON_URL) val iconURL: String? = null,
        @ColumnInfo(name = COLUMN_STAFF_NUMBER) val staffNumber: Int = 0,
        @ColumnInfo(name = COLUMN_FULL_NAME) val fullName: String = "",
        @ColumnInfo(name = COLUMN_NAME) val name: String = ""
) {
    companion object {
        const val TABLE_NAME: String = "Companies"
        const val COLUMN_ID: String = "id"
        const val COLUMN_ICON_URL: String = "icon_url"
        const val COLUMN_STAFF_NUMBER: String = "staff_number"
        const val COLUMN_FULL_NAME: String = "full_name"
        const val COLUMN_NAME: String = "name"

        /**
         * The arguments are positional, so their order must match the constructor. fullName and
         * name are both String, so swapping them would still compile.
         */
        fun from(networkModel: CompanyNetworkModel): CompanyDbModel =
                with(networkModel) { CompanyDbModel(id, iconURL, staffNumber, fullName, name) }
    }
}
