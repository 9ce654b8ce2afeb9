/*
 * Applies MentionFilterCollector to a flow. Each collection of this flow collects upstream and
 * passes only non-empty queries on to the caller's collector.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.interactors.colleagues_mention.SearchQuery

private class MentionFilterFlow(
    private val upstream: Flow<SearchQuery>
) : Flow<SearchQuery> {
    override suspend fun collect(collector: FlowCollector<SearchQuery>) {
        upstream.collect(MentionFilterCollector(collector))
    }
}
