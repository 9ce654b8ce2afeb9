/*
 * Function value that passes an author tap from a comment to the presenter, with a possibly null
 * author model, unchanged.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.ui.news_detail.models.NewsAuthorPresentationModel

internal class AuthorCommentClickHandler(
    private val presenter: NewsDetailPresenter
) : (NewsAuthorPresentationModel?) -> Unit {
    override fun invoke(model: NewsAuthorPresentationModel?) {
        presenter.onAuthorCommentClick(model)
    }
}
