/*
 * Contract for a source that returns pages of items as flows, given a page size, a cursor id and
 * caller-defined filter params.
 */
package ru.zalvitia.smartstaff.core.customview.paging.flow

import kotlinx.coroutines.flow.Flow

interface PagingDataSource<T, F> {

    fun loadFirstPage(
        limit: Int,
        afterId: String,
        params: F,

    ): Flow<List<T>>


    fun loadNextPage(
        limit: Int,
        afterId: String,
        params: F,
    ): Flow<List<T>>

}
