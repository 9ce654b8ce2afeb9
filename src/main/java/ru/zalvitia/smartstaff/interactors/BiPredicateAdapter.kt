/*
 * Adapts a two-argument Kotlin lambda to RxJava's BiPredicate, returning the lambda's verdict
 * unchanged.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.BiPredicate

internal class BiPredicateAdapter(private val function: (Any?, Any?) -> Boolean) :
    BiPredicate<Any, Any> {
    override fun test(t: Any, u: Any):Boolean {
        return function(t, u)
    }
}
