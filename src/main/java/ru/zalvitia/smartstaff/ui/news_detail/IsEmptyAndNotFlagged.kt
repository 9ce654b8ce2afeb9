/*
 * True only for an empty query with the flag off; for example, ("", false) gives true.
 */
package ru.zalvitia.smartstaff.ui.news_detail

private fun isEmptyAndNotFlagged(
    searchQuery: String,
    flag: Boolean
) = searchQuery.isEmpty() && !flag
