/*
 * Wraps a lambda as an RxJava Consumer, invoking it with each accepted value.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Consumer

class Function1ConsumerAlt(private val handler: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(p0: Any?) {
        handler.invoke(p0)
    }
}
