/*
 * Consumer that passes each accepted value directly to its wrapped lambda.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Consumer

internal class ForwardingConsumer(private val function: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(t:Any) {
        function(t)
    }
}
