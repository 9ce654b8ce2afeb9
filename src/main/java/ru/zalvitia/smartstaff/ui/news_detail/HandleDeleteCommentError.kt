/*
 * Handles a failed comment deletion. It logs the error, sends it to the toast flow, and then
 * republishes the comment list with that comment's isDeleted flag set back to false.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.launch

import ru.zalvitia.smartstaff.core.utils.logError

internal suspend fun NewsDetailPresenter.handleDeleteCommentError(commentId: String, e: Throwable) {
    logError(e)

    toastThrowableMessageFlow.emit(
        e
    )

    val newsComments = newsCommentsFlow
    val mutableList = newsComments.value.toMutableList()
    // An unknown id gives -1, which takeIf turns into null, so the function returns without
    // republishing anything.
    val index = mutableList.indexOfFirst { commentPresentationModel ->
        commentPresentationModel.id == commentId
    }.takeIf { i ->
        i >= 0
    } ?: return

    // Restore the comment that was optimistically marked as deleted
    with (mutableList) {
        // Changes a copy and puts it into the copied list, so the item in the current flow value
        // is left as it was.
        val item = mutableList[index].copy()
        item.isDeleted = false
        this[index] = item
        viewScope.launch {
            applyChangesForItemId(newsComments, mutableList)
        }
    }
}
