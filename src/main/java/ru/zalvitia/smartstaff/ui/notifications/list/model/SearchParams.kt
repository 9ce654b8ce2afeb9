/*
 * Holds the mutable search text; empty by default, meaning no search.
 */
package ru.zalvitia.smartstaff.ui.notifications.list.model

data class SearchParams(
    var searchText: String = ""
)
