package ru.zalvitia.smartstaff.core.customview.paging

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to Consumer by forwarding each accept call.
 */
internal class FunctionConsumer<T : Any>(
    private val function: (T) -> Unit
) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
