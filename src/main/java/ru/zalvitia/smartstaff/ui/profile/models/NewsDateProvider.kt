/*
 * Marks news list items that carry a date.
 */
package ru.zalvitia.smartstaff.ui.profile.models

import java.util.Date

interface NewsDateProvider : INewsItem {
    val date: Date
}
