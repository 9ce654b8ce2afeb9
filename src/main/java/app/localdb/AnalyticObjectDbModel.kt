/*
 * Defines the Room row for one analytics event and builds it from an AnalyticsObject. Module,
 * type, name and event are copied as they are, data becomes a JSON string, and the id is left for
 * Room to assign.
 */
package app.localdb

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.Gson
import ru.zalvitia.smartstaff.data.analytics.AnalyticsObject

@Entity(tableName = AnalyticObjectDbModel.TABLE_NAME)
data class AnalyticObjectDbModel(
    @ColumnInfo(name = COLUMN_MODULE) val module: String,
    @ColumnInfo(name = COLUMN_TYPE) val type: String,
    @ColumnInfo(name = COLUMN_NAME) var name: String? = null,
    @ColumnInfo(name = COLUMN_EVENT) val event: String,
    @ColumnInfo(name = COLUMN_DATA) val data: String){

    /**
     * Starts at 0, which Room's auto-generation treats as unset, so each inserted row gets a new
     * id.
     */
    @androidx.room.PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_ID)
    var id: Int = 0

    companion object {
        /**
         * Column and table names are const so the entity annotations above can refer to them.
         */
        const val COLUMN_ID: String = "id"
        const val COLUMN_MODULE: String = "module"
        const val COLUMN_TYPE: String = "type"
        const val COLUMN_NAME: String = "name"
        const val COLUMN_EVENT: String = "event"
        const val COLUMN_DATA: String = "data"
        const val TABLE_NAME: String = "AnalyticObject"

        fun from(analyticsObjectModel: AnalyticsObject): AnalyticObjectDbModel {
            val name = analyticsObjectModel.name
            // A null data value is stored as an empty string, so the column never holds null.
            // Non-null data is stored as the toString() of Gson().toJsonTree(it).
            return AnalyticObjectDbModel(
                module = analyticsObjectModel.module,
                type = analyticsObjectModel.type,
                name = name,
                event = analyticsObjectModel.event,
                data = analyticsObjectModel.data?.let { Gson().toJsonTree(it).toString() } ?: ""
            )
        }
    }
}
