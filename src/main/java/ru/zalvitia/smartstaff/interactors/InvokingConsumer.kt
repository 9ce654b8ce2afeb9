/*
 * RxJava Consumer that invokes the wrapped lambda once for each accepted value.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Consumer

internal class InvokingConsumer(private val function: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(t:Any) {
        function(t)
    }
}
