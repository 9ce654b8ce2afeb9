/*
 * Stores RequestDbModel rows in the Requests table through the RoomQueries helpers. A status is
 * split into status_id and status_name on write and rebuilt from them on read. getRequests emits a
 * freshly read list whenever the Requests table changes, and insertRequests upserts a whole batch
 * in one transaction.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.RoomDatabase
import app.db.RequestDbModel
import io.reactivex.Flowable

/** RequestDao over the Requests table; the status is stored as status_id and status_name. */
class RequestDaoImpl(private val db: RoomDatabase) : RequestDao() {
    /**
     * bindAll's arguments must follow the column list, so status.id and status.name fill
     * placeholders six and seven.
     */
    private val insertion = db.insertAdapter<RequestDbModel>(
        "INSERT OR REPLACE INTO `Requests` (`id`,`name`,`description`,`product`,`img_url`,`status_id`,`status_name`) VALUES (?,?,?,?,?,?,?)"
    ) { bindAll(it.id, it.name, it.description, it.product, it.imgUrl, it.status.id, it.status.name) }

    override fun getRequests(): Flowable<List<RequestDbModel>> =
        db.flowable(arrayOf("Requests"), "SELECT * FROM Requests") { cursor ->
            cursor.list {
                RequestDbModel(
                    it.string("id"), it.string("name"),
                    RequestDbModel.Status(it.string("status_id"), it.string("status_name")),
                    it.string("description"), it.string("product"), it.string("img_url")
                )
            }
        }

    override fun insertRequests(vararg request: RequestDbModel) = db.insertAll(insertion, request.asList())

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
