/*
 * Wraps a one-argument lambda as an RxJava Consumer, forwarding each value.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Consumer

internal class CallbackConsumer(private val function: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(t:Any) {
        function(t)
    }
}
