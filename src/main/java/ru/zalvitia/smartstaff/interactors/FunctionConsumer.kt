/*
 * Adapts a one-argument lambda to RxJava's Consumer by calling it per value.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(t:Any) {
        function(t)
    }
}
