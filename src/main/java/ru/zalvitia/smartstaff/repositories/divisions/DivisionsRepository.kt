/*
 * Serves divisions from the local cache first, then from the network, saving each network result
 * back into that cache. The network list is requested with a user-division filter, mapped to
 * database models and saved before it is emitted, and consecutive equal lists are collapsed.
 */
package ru.zalvitia.smartstaff.repositories.divisions

import io.reactivex.Flowable
import io.reactivex.Single
import app.localdb.DivisionDbModel
import ru.zalvitia.smartstaff.core.data.api.handleResponse
import ru.zalvitia.smartstaff.data.api.SmartStaffApi
import ru.zalvitia.smartstaff.data.api.findApi
import ru.zalvitia.smartstaff.data.db.SmartStaffDatabase

object DivisionsRepository {

  private const val SORT_BY_MY_DIVISION = "isUserDivision[eq]=true"
  private val divisionsDao = SmartStaffDatabase.database.divisionsDao

  /**
   * Resolved through findApi on each access rather than held in a field.
   */
  private val networkApi: SmartStaffApi
    get() = findApi()

  private fun getDivisionsFromNetworkAndSaveToDb(): Single<List<DivisionDbModel>> =
      networkApi
          .getDivisions(SORT_BY_MY_DIVISION)
          .map(::handleResponse)
          .map { it.map { model -> DivisionDbModel.from(model) } }
          .doOnSuccess { divisionsDao.insertDivisions(it) }

  // Emits the cached divisions from the database (if any), then the ones loaded from the network
  val divisions: Flowable<List<DivisionDbModel>>
    get() {
      val databaseCompaniesFlowable = divisionsDao.getDivisions()
          .filter { it.isNotEmpty() }
          .toFlowable()

      val companiesFromNetworkFlowable = getDivisionsFromNetworkAndSaveToDb()
          .toFlowable()

      // concat subscribes to the network request only after the database source completes, so the
      // network call always waits for the cache read.
      val companiesFlowable = Flowable.concat(databaseCompaniesFlowable, companiesFromNetworkFlowable)

      return companiesFlowable.distinctUntilChanged()
    }
}
