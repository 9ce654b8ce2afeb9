/*
 * Forwards the call to the view's snackbar method and does nothing when the view is null.
 */
package ru.zalvitia.smartstaff.ui.news_detail

private fun NewsDetailPresenter.showCommentDeletedSnackbar() {
    view?.showCommentDeletedSnackbar()
}
