/*
 * Marks a comment as deleted by copying the current list and swapping in a copied item with
 * isDeleted set to true. The new list is then published from viewScope; if no comment matches,
 * nothing is emitted.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.launch

private fun NewsDetailPresenter.markCommentDeleted(commentId: String) {
    val newsComments = newsCommentsFlow
    val mutableList = newsComments.value.toMutableList()

    mutableList.indexOfFirst { commentPresentationModel ->
        commentPresentationModel.id == commentId
    }.takeIf { index ->
        index >= 0
    }?.also { i ->
        val item = mutableList[i].copy()
        item.isDeleted = true
        mutableList[i] = item
        viewScope.launch {
            applyChangesForItemId(newsComments, mutableList)
        }
    }
}
