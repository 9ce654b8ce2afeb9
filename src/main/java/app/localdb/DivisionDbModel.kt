/*
 * Maps each division to one row of the divisions table, keyed by id, for Room. The companion's
 * column constants name the columns in the annotations, and from builds a row by copying a network
 * model field by field with no conversion, so a null icon URL stays null.
 */
package app.localdb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.api.model.DivisionNetworkModel

@Entity(tableName = DivisionDbModel.TABLE_NAME)
data class DivisionDbModel(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    val id: String,

    @ColumnInfo(name = COLUMN_ICON_URL)
    val iconURL: String?,

    @ColumnInfo(name = COLUMN_STAFF_NUMBER)
    val staffNumber: Int,

    @ColumnInfo(name = COLUMN_FULL_NAME)
    val fullName: String,

    @ColumnInfo(name = COLUMN_NAME)
    val name: String

) {
    companion object {
        const val TABLE_NAME = "divisions"

        const val COLUMN_ID = "id"
        const val COLUMN_ICON_URL = "icon_url"
        const val COLUMN_STAFF_NUMBER = "staff_number"
        const val COLUMN_FULL_NAME = "full_name"
        const val COLUMN_NAME = "name"

        /**
         * Named arguments let the field order differ from the constructor's. Building a row with
         * an id already stored replaces or clashes with that row, depending on the DAO's insert
         * strategy.
         */
        fun from(networkModel: DivisionNetworkModel): DivisionDbModel {
            return DivisionDbModel(
                iconURL = networkModel.iconURL,
                staffNumber = networkModel.staffNumber,
                fullName = networkModel.fullName,
                name = networkModel.name,
                id = networkModel.id
            )
        }
    }
}
