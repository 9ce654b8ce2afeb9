/*
 * Streams companies from the local cache, then from the network. A non-empty cached list comes
 * first. The network request runs only after the cache source completes, stores its result, then
 * emits it unless it equals the cached list.
 */
package ru.zalvitia.smartstaff.repositories.companies

import io.reactivex.Flowable
import io.reactivex.Single
import app.localdb.CompanyDbModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

object CompaniesRepository {

    private val companiesDao = SmartStaffDatabase.database.companiesDao
    private const val SORT_BY_MY_COMPANY = "isUserCompany[eq]=true"

    private fun getNetworkApi(): SmartStaffApi = findApi()

    private fun getCompaniesFromNetworkAndSaveToDb(): Single<List<CompanyDbModel>> =
            getNetworkApi()
                    .getCompanies(SORT_BY_MY_COMPANY)
                    .map { it.handleResponse() }
                    .map { it.map { CompanyDbModel.from(it) } }
                    .doOnSuccess {
                        // Runs before the list reaches subscribers, so the database already holds
                        // it when it is emitted.
                        companiesDao.insertCompanies(it)
                    }

    /**
     * Сначала отдаются непустые данные из БД, затем данные из сети,
     * которые перед этим сохраняются в БД.
     */
    fun getCompanies(): Flowable<List<CompanyDbModel>> {
        // An empty cache is dropped, so on a first launch subscribers see only the network list.
        val companiesFromDatabase = companiesDao.getCompanies()
                .filter { it.isNotEmpty() }
                .toFlowable()

        return Flowable.concat(companiesFromDatabase,
                getCompaniesFromNetworkAndSaveToDb().toFlowable())
                        .distinctUntilChanged()
    }
}
