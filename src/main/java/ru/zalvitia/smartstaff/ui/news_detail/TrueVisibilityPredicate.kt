/*
 * Visibility rule that returns true for every mention count, zero included.
 */
package ru.zalvitia.smartstaff.ui.news_detail

internal object TrueVisibilityPredicate : (Int) -> Boolean { override fun invoke(mentionCount: Int) = true }
