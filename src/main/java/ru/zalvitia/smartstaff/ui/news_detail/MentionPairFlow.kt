/*
 * Wraps a flow so that each upstream query reaches the collector as a query-and-length-flag pair.
 * The output type is the pair type that MentionDelay takes.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.zalvitia.smartstaff.interactors.colleagues_mention.SearchQuery

private class MentionPairFlow(
    private val upstream: Flow<SearchQuery>
) : Flow<Pair<SearchQuery, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<SearchQuery, Boolean>>) {
        upstream.collect(MentionPairCollector(collector))
    }
}
