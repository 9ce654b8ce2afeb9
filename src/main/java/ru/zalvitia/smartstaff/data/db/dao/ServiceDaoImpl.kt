/*
 * Stores ServiceDbModel rows in the Services table. Each workflow action is encoded to JSON with
 * the same WorkflowActionDbModel serializer that decodes it on read. getServices re-emits the list
 * on every change to Services, insertServices upserts a batch in one transaction, and clear
 * empties the table.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.RoomDatabase
import app.db.ServiceDbModel
import app.localdb.WorkflowActionDbModel
import kotlinx.serialization.json.Json
import io.reactivex.Flowable

/** ServiceDao over the Services table; the workflow action is stored as JSON in `action`. */
@Suppress("DEPRECATION")
class ServiceDaoImpl(private val db: RoomDatabase) : ServiceDao() {
    /**
     * There are thirteen columns and thirteen placeholders, and bindAll's arguments follow the
     * same order.
     */
    private val insertion = db.insertAdapter<ServiceDbModel>(
        "INSERT OR REPLACE INTO `Services` (`id`,`name`,`action`,`description`,`orderable`,`icon_url`,`is_group`,`active_count`,`total_count`,`product_id`,`product_name`,`product_icon_url`,`redirect_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
    ) {
        bindAll(
            it.id, it.name, Json.encodeToString(WorkflowActionDbModel.serializer(), it.action), it.description,
            it.orderable, it.iconURL, it.isGroup, it.countActive, it.countTotal, it.productId, it.productName,
            it.productIconUrl, it.redirectURL
        )
    }

    override fun getServices(): Flowable<List<ServiceDbModel>> =
        db.flowable(arrayOf("Services"), "SELECT * FROM Services") { cursor ->
            cursor.list {
                // icon_url is the only column read as nullable. A stored action that is not valid
                // JSON makes decoding throw, which fails the stream.
                ServiceDbModel(
                    it.string("id"), it.string("name"),
                    Json.decodeFromString(WorkflowActionDbModel.serializer(), it.string("action")),
                    it.string("description"), it.boolean("orderable"), it.stringOrNull("icon_url"),
                    it.boolean("is_group"), it.int("active_count"), it.int("total_count"), it.string("product_id"),
                    it.string("product_name"), it.string("product_icon_url"), it.string("redirect_url")
                )
            }
        }

    override fun insertServices(vararg services: ServiceDbModel) = db.insertAll(insertion, services.asList())

    /**
     * Because write runs through Room, the delete invalidates Services and getServices emits an
     * empty list.
     */
    override fun clear() = db.write("DELETE FROM Services")

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
