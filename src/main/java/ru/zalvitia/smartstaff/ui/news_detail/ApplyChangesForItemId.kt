/*
 * Publishes a complete replacement comment list to the shared state flow, so every collector sees
 * the new list.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.flow.MutableStateFlow

import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

internal suspend fun applyChangesForItemId(
    newsComments: MutableStateFlow<List<CommentPresentationModel>>,
    result: List<CommentPresentationModel>
) = newsComments.emit(result)
