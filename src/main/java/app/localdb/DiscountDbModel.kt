/*
 * Defines the Room row for a discount, built from the network model either one at a time or as a
 * list.
 */
package app.localdb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.zalvitia.smartstaff.data.api.model.DiscountNetworkModel

@Entity(tableName = DiscountDbModel.TABLE_NAME)
data class DiscountDbModel(
    @ColumnInfo(name = COLUMN_NAME_NAME) val name: String = "",
    @ColumnInfo(name = COLUMN_NAME_DESCRIPTION) val description: String = "",
    @ColumnInfo(name = COLUMN_NAME_PROMO_CODE) var promocode: String = "",
    @ColumnInfo(name = COLUMN_NAME_PERCENT) val percent: Float = 0f,
    @ColumnInfo(name = COLUMN_NAME_URL) val url: String = "") {

    @PrimaryKey
    @ColumnInfo(name = COLUMN_NAME_ID)
    var id: Long = 0

    companion object {
        /**
         * Column names are private, so only TABLE_NAME can be used outside this class.
         */
        private const val COLUMN_NAME_ID: String = "id"
        private const val COLUMN_NAME_NAME: String = "name"
        private const val COLUMN_NAME_DESCRIPTION: String = "description"
        private const val COLUMN_NAME_PROMO_CODE: String = "promocode"
        private const val COLUMN_NAME_PERCENT = "percent"
        private const val COLUMN_NAME_URL = "url"

        const val TABLE_NAME: String = "discount"

        fun from(model: DiscountNetworkModel): DiscountDbModel =
            with(model) {
                DiscountDbModel(
                    name = name,
                    description = description,
                    promocode = promocode,
                    percent = percent,
                    url = url
                )
            }

        /**
         * Keeps the input order, and an empty list gives an empty list.
         */
        fun from(models: List<DiscountNetworkModel>): List<DiscountDbModel> =
            models.map { from(it) }
    }
}
