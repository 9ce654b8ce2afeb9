/*
 * Pairs each query with whether its input is at least four characters long; for example, "abc"
 * gives false and "abcd" gives true.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.interactors.colleagues_mention.SearchQuery

internal class MentionPairCollector(
    private val downstream: FlowCollector<Pair<SearchQuery, Boolean>>
) : FlowCollector<SearchQuery> {
    override suspend fun emit(value: SearchQuery) = downstream.emit(
        value to (value.input.length >= 4)
    )
}
