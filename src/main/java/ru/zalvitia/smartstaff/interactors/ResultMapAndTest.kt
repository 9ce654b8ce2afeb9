/*
 * Serves as both an RxJava Function and a Predicate around one lambda: apply casts the lambda's
 * result to ObservableSource, while test hands the value and the same lambda to
 * HolidaysForApprovingRepository.filterNonEmpty.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import ru.zalvitia.smartstaff.repositories.holiday.other.HolidaysForApprovingRepository

internal class ResultMapAndTest(private val mapper: (Any?) -> Any?) : Function<Any, Any>,
    Predicate<Any> {
    override fun apply(t:Any): Any {
        return mapper(t) as ObservableSource<*>
    }

    override fun test(t: Any):Boolean {
        return HolidaysForApprovingRepository.filterNonEmpty(t, mapper)
    }
}
