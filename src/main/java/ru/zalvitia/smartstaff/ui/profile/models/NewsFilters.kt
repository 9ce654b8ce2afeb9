/*
 * Filter choices for the news list: all, read or unread.
 */
package ru.zalvitia.smartstaff.ui.profile.models

enum class NewsFilters {
    ALL,
    READ,
    UNREAD,
}
