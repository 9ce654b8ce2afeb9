/*
 * Writes, reads and clears analytics events in the AnalyticObject table through a prepared
 * replace-insert and query helpers on the given database.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.RoomDatabase
import app.localdb.AnalyticObjectDbModel

/** ActionItemDao over the AnalyticObject table of AnalyticsDatabase. */
class AnalyticObjectDaoImpl(private val db: RoomDatabase) : ActionItemDao() {
    /**
     * nullif binds an id of 0 as NULL, so an event whose id was never assigned is not stored under
     * the literal key 0.
     */
    private val insertion = db.insertAdapter<AnalyticObjectDbModel>(
        "INSERT OR REPLACE INTO `AnalyticObject` (`module`,`type`,`name`,`event`,`data`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"
    ) { bindAll(it.module, it.type, it.name, it.event, it.data, it.id) }

    override fun insert(vararg items: AnalyticObjectDbModel) = db.insertAll(insertion, items.asList())

    override fun insert(list: List<AnalyticObjectDbModel>) = db.insertAll(insertion, list)

    override fun deleteAllAnalyticObjects() = db.write("DELETE FROM AnalyticObject")

    override suspend fun getActionItems(): List<AnalyticObjectDbModel>? =
        db.readSuspending("SELECT * FROM AnalyticObject") { cursor ->
            cursor.list {
                // id is not a constructor argument, so it is copied from the row after the model
                // is built.
                AnalyticObjectDbModel(it.string("module"), it.string("type"), it.stringOrNull("name"), it.string("event"), it.string("data"))
                    .apply { id = it.int("id") }
            }
        }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
