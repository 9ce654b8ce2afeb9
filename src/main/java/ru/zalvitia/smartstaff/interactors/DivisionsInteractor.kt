/*
 * Loads divisions from DivisionsRepository and caches each emitted list in a BehaviorRelay, whose
 * subscribers receive the latest list on subscription.
 */
package ru.zalvitia.smartstaff.interactors

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Flowable
import app.localdb.DivisionDbModel
import ru.zalvitia.smartstaff.repositories.divisions.DivisionsRepository

class DivisionsInteractor {

    val divisionsRelay = BehaviorRelay.create<List<DivisionDbModel>>()

    fun loadDivisions(): Flowable<List<DivisionDbModel>> {
        // The relay is fed only while the returned Flowable is subscribed; otherwise
        // divisionsRelay stays empty or stale.
        return DivisionsRepository.divisions.doOnNext {
            divisionsRelay.accept(it)
        }
    }

}
