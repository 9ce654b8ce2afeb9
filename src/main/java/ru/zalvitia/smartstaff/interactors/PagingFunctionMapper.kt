package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Function
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult

class PagingFunctionMapper(
    private val handler: (Any?) -> LoadResult<*>
) : Function<Any?, LoadResult<*>> {
    override fun apply(t: Any?): LoadResult<*> {
        // The result of handler is returned as it is.
        return handler(t)
    }
}
