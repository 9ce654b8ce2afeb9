/*
 * Stores holiday balance rows for Room in the holidayBalance table, and builds them from two
 * network shapes. Balance models are copied one to one with their dates unchanged. Holiday
 * responses are flattened into one row per interval of each holiday type, with each date
 * reformatted to dd.MM.yyyy in the device's default time zone. The generated id is declared in the
 * class body, so it is left out of the data class's equals, hashCode, toString and copy.
 */
package app.localdb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import ru.zalvitia.smartstaff.core.utils.parseDateTimeIn
import ru.zalvitia.smartstaff.data.api.model.holiday.other.HolidayBalanceNetworkModel
import ru.zalvitia.smartstaff.data.api.model.holiday.other.holiday_details.HolidayResponseNetworkModel

@Entity (tableName = HolidayBalanceDbModel.TABLE_NAME)
data class HolidayBalanceDbModel(
    @ColumnInfo (name = COLUMN_NAME_HOLIDAY_TYPE)
    val holidayType: String,

    @ColumnInfo (name = COLUMN_NAME_DATE_START)
    var dateStart: String,

    @ColumnInfo (name = COLUMN_NAME_DATE_END)
    var dateEnd: String,

    @ColumnInfo (name = COLUMN_NAME_DAYS)
    var days: Float,

    @ColumnInfo (name = COLUMN_NAME_DAYS_DAILY)
    val daysInYear: Int
){
    companion object{
        const val TABLE_NAME = "holidayBalance"
        private const val COLUMN_NAME_ID = "id"
        private const val COLUMN_NAME_HOLIDAY_TYPE = "holiday_type"
        private const val COLUMN_NAME_DATE_START = "date_start"
        private const val COLUMN_NAME_DATE_END = "date_end"
        private const val COLUMN_NAME_DAYS = "days"
        private const val COLUMN_NAME_DAYS_DAILY = "days_daily"

        /**
         * Keeps the input order. An empty list gives an empty list.
         */
        fun from(models: List<HolidayBalanceNetworkModel>): List<HolidayBalanceDbModel>{
            return models.map {
                from(it)
            }
        }

        /**
         * Joins the rows of each response in input order. For example, responses yielding two rows
         * and then three rows give five rows.
         */
        fun fromResponse (holidayNetworkModel: List<HolidayResponseNetworkModel>):
                List<HolidayBalanceDbModel>  {
            val result = mutableListOf<HolidayBalanceDbModel>()
            for(item in holidayNetworkModel){
                result.addAll(fromResponse(item))
            }
            return result
        }

        /**
         * Dates are stored exactly as the network sends them, with no dd.MM.yyyy conversion, so
         * both date formats can end up in this table.
         */
        fun from (holidayNetworkModel: HolidayBalanceNetworkModel): HolidayBalanceDbModel {
            return HolidayBalanceDbModel(
                holidayType = holidayNetworkModel.holidayType,
                dateStart = holidayNetworkModel.dateStart,
                dateEnd = holidayNetworkModel.dateEnd,
                days = holidayNetworkModel.days,
                daysInYear = holidayNetworkModel.daysInYear
            )
        }

        /** The API's yyyy-MM-ddTHH:mm:ss as this table's dd.MM.yyyy, which the balance screens read. */
        private fun balanceDate(date: String) =
            SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(parseDateTimeIn(date, TimeZone.getDefault()))

        /**
         * Uses flatMap, so a response whose types have no intervals gives no rows. Two types with
         * one and two intervals give three rows, each tagged with its type's name.
         */
        fun fromResponse (holidayNetworkModel: HolidayResponseNetworkModel):
                List<HolidayBalanceDbModel>  {

            return holidayNetworkModel.holidays.flatMap { type ->
                type.intervals.map { 
                    HolidayBalanceDbModel(
                        holidayType = type.type.name,
                        dateStart = balanceDate(it.dateStart),
                        dateEnd = balanceDate(it.dateEnd),
                        days = it.days.toFloat(),
                        daysInYear = it.daysYearly
                    )
                }
            }
        }
    }


    // Starts at 0 so that Room assigns a new key when the row is inserted. Because it is a body
    // property and not a constructor one, two rows with equal fields but different ids compare
    // equal.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_NAME_ID)
    var id: Long = 0
}
