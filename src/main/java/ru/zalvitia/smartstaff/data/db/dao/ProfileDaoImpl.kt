/*
 * Stores and reads the signed-in user's row in the User table for Kotlin callers, with suspend,
 * RxJava Maybe and Flow variants. Writes go through one INSERT OR REPLACE statement whose
 * parameters bindAll fills in column order. Each full-row read runs the single-row USER query and
 * turns that row into a model with user.
 */
package ru.zalvitia.smartstaff.data.db.dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.localdb.UserDbModel
import kotlinx.coroutines.flow.Flow
import io.reactivex.Maybe
import java.util.concurrent.Callable

/** ProfileDao over the User table, which holds the signed-in user only. */
class ProfileDaoImpl(private val db: RoomDatabase) : ProfileDao() {
    private val insertion = db.insertAdapter<UserDbModel>(
        "INSERT OR REPLACE INTO `User` (`id`,`fullName`,`firstName`,`gender`,`productId`,`productName`,`companyId`,`department`,`position`,`is_vaccinated`,`employmentData`,`address`,`room`,`cellPhone`,`show_cell_phone`,`email`,`workPhone`,`image_url`,`birth_day_format`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    ) {
        // Values are positional: the nth argument fills the nth column of the statement above, so
        // a new column must be added at the same place in both lists.
        bindAll(
            it.id, it.fullName, it.firstName, it.gender, it.productID, it.productName, it.company, it.department,
            it.position, it.isVaccinated, it.employmentDate, it.address, it.room, it.cellPhone, it.isShowCellPhone,
            it.email, it.workPhone, it.imageUrl, it.birthDayFormat
        )
    }

    override suspend fun insertUser(vararg user: UserDbModel) {
        // The true flag runs the callable inside a transaction, so all the given users are written
        // together.
        CoroutinesRoom.execute(db, true, Callable { db.insertAll(insertion, user.asList()) })
    }

    override fun getUserEmail(): Maybe<String> = db.maybe("SELECT email FROM User") { it.first { c -> c.getString(0) } }

    override fun getUserFlow(): Flow<UserDbModel?> = db.flow(arrayOf("User"), USER) { it.first(::user) }

    override fun getUserMaybe(): Maybe<UserDbModel> = db.maybe(USER) { it.first(::user) }

    override suspend fun getUser(): UserDbModel? = db.readSuspending(USER) { it.first(::user) }

    override fun getUserProductId(): Maybe<String> =
        db.maybe("SELECT productId FROM User LIMIT 1") { it.first { c -> c.getString(0) } }

    override suspend fun removeAllUsers() = db.writeSuspending("DELETE FROM User")

    /**
     * Wrapping the inherited logic in withTransaction keeps every step of it in one transaction.
     */
    override suspend fun updateIfExistsOrInsertUser(user: UserDbModel) =
        db.withTransaction { super.updateIfExistsOrInsertUser(user) }

    /**
     * Some property names differ from their column names, as productID reads productId, company
     * reads companyId and employmentDate reads employmentData, matching the insert column list.
     */
    private fun user(c: Cursor) = UserDbModel(
        id = c.string("id"), fullName = c.string("fullName"), firstName = c.string("firstName"),
        gender = c.string("gender"), productID = c.string("productId"), productName = c.string("productName"),
        company = c.string("companyId"), department = c.string("department"), position = c.string("position"),
        isVaccinated = c.boolean("is_vaccinated"), employmentDate = c.longOrNull("employmentData"),
        address = c.string("address"), room = c.string("room"), cellPhone = c.string("cellPhone"),
        isShowCellPhone = c.boolean("show_cell_phone"), email = c.string("email"), workPhone = c.string("workPhone"),
        imageUrl = c.string("image_url"), birthDayFormat = c.string("birth_day_format")
    )

    companion object {
        private const val USER = "SELECT * FROM User LIMIT 1"

        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
