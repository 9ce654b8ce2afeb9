/*
 * Loads companies from CompaniesRepository and caches each emitted list in a BehaviorRelay, whose
 * subscribers receive the latest list on subscription.
 */
package ru.zalvitia.smartstaff.interactors

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Flowable
import app.localdb.CompanyDbModel
import ru.zalvitia.smartstaff.repositories.companies.CompaniesRepository

class CompaniesInteractor {

    val companiesRelay = BehaviorRelay.create<List<CompanyDbModel>>()

    fun loadCompanies(): Flowable<List<CompanyDbModel>> {
        // The relay is fed only while the returned Flowable is subscribed; otherwise
        // companiesRelay stays empty or stale.
        return CompaniesRepository.getCompanies().doOnNext {
            companiesRelay.accept(it)
        }
    }

}
