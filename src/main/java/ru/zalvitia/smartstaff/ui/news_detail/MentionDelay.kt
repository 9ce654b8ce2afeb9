/*
 * Maps a query-and-flag pair to a delay in milliseconds: 500 when the flag is true, otherwise 0.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.interactors.colleagues_mention.SearchQuery

private val MentionDelay = object : (Pair<SearchQuery, Boolean>) -> Long {
    override fun invoke(it: Pair<SearchQuery, Boolean>) = when {
        it.second -> 500L
        else -> 0L
    }
}
