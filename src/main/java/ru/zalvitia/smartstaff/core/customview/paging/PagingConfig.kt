/*
 * Value holder for paging sizes: page size, prefetch distance and initial load size.
 */
package ru.zalvitia.smartstaff.core.customview.paging

data class PagingConfig(
    val pageSize: Int,
    val prefetchDistance: Int,
    val initialLoadSize: Int,
)
