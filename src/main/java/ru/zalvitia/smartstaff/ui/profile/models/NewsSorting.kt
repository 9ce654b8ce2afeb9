/*
 * Lists the three orders in which news can be sorted.
 */
package ru.zalvitia.smartstaff.ui.profile.models

enum class NewsSorting {
    BY_DATE,
    BY_POPULARITY,
    BY_COMMENTS
}
