/*
 * Stores and reads company rows in the Companies table. Inserts replace rows with the same key,
 * and getCompanies maps every row into a model inside a Maybe.
 */
package ru.zalvitia.smartstaff.data.db.dao

import androidx.room.RoomDatabase
import app.localdb.CompanyDbModel
import io.reactivex.Maybe

/** CompanyDao over the Companies table. */
class CompanyDaoImpl(private val db: RoomDatabase) : CompanyDao() {
    private val insertion = db.insertAdapter<CompanyDbModel>(
        "INSERT OR REPLACE INTO `Companies` (`id`,`icon_url`,`staff_number`,`full_name`,`name`) VALUES (?,?,?,?,?)"
    ) { bindAll(it.id, it.iconURL, it.staffNumber, it.fullName, it.name) }

    override fun insertCompanies(companies: List<CompanyDbModel>) = db.insertAll(insertion, companies)

    override fun getCompanies(): Maybe<List<CompanyDbModel>> = db.maybe("SELECT * FROM Companies") { cursor ->
        cursor.list {
            // icon_url is the only column read as nullable; the others are read as present.
            CompanyDbModel(it.string("id"), it.stringOrNull("icon_url"), it.int("staff_number"), it.string("full_name"), it.string("name"))
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
