package ru.zalvitia.smartstaff.core.customview.paging

import ph.e_2

/**
 * Adapts a Kotlin lambda to e_2 by forwarding each accept call.
 */
internal class FunctionConsumer<T : Any>(
    private val function: (T) -> Unit
) : e_2<T> {
    override fun accept(t: T) {
        function(t)
    }
}
