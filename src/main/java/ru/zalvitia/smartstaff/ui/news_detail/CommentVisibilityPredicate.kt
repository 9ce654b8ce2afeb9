/*
 * Visibility rule that is true for any comment count other than zero.
 */
package ru.zalvitia.smartstaff.ui.news_detail

internal object CommentVisibilityPredicate : (Int) -> Boolean { override fun invoke(commentCount: Int) = commentCount != 0 }
