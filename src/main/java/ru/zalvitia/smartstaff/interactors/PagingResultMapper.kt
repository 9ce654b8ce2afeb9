package ru.zalvitia.smartstaff.interactors

import io.reactivex.functions.Function
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult

/**
 * RxJava Function that applies the wrapped lambda and casts its result to LoadResult, throwing if
 * the lambda returns anything else.
 */
internal class PagingResultMapper(private val mapper: (Any?) -> Any?) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return mapper(t) as LoadResult<*>
    }
}
