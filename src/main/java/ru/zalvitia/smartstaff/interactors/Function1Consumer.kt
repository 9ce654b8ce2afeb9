/*
 * Adapts a Kotlin lambda to an RxJava Consumer by forwarding each accepted value.
 */
package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Consumer

class Function1Consumer(private val handler: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        handler.invoke(t)
    }
}
