package ru.zalvitia.smartstaff.ui.colleagues.models

/**
 * Параметры поиска
 */
data class SearchParams(
    var searchText: String? = null,
    var searchType: SearchType? = null
)
