/*
 * Bundles sort order, filter and search text for a news query.
 */
package ru.zalvitia.smartstaff.ui.profile.models

data class NewsSearchParams(
    val sorting: NewsSorting = NewsSorting.BY_DATE,
    val filters: NewsFilters = NewsFilters.ALL,
    val searchText: String = ""
) {
    /**
     * Any changed field or non-empty search text makes this false.
     */
    val isDefault: Boolean get() = this == NewsSearchParams()
}
