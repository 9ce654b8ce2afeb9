/*
 * Wraps a collector so that only queries with non-empty input reach the downstream collector.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.interactors.colleagues_mention.SearchQuery

internal class MentionFilterCollector(
    private val downstream: FlowCollector<SearchQuery>
) : FlowCollector<SearchQuery> {
    override suspend fun emit(value: SearchQuery) {
        return if (value.input.isNotEmpty()) {
            downstream.emit(value)
        } else {
            // An empty input is dropped here without an error or any emission.
            Unit
        }
    }
}
