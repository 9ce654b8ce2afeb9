/*
 * Consumer adapter: every accepted value goes straight to the lambda.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Consumer

internal class LambdaConsumer(private val function: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(t:Any) {
        function(t)
    }
}
