/*
 * Outcome of one page load, tagged with its LoadType. Page always has a list, Error carries the
 * throwable plus an optional list, and Loaded allows null data. Loaded, unlike the other two,
 * compares by identity.
 */
package ru.zalvitia.smartstaff.core.customview.paging

sealed class LoadResult<Value : Any> {
    abstract val data: List<Value>?
    abstract val loadType: LoadType

    data class Page<Value : Any>(
        override val data: List<Value>,
        override val loadType: LoadType
    ) : LoadResult<Value>()

    data class Error<Value : Any>(
        val throwable: Throwable,
        override val loadType: LoadType,
        override val data: List<Value>?,
    ) : LoadResult<Value>()

    class Loaded<Value : Any>(
        override val data: List<Value>?,
        override val loadType: LoadType,
    ) : LoadResult<Value>()
}
