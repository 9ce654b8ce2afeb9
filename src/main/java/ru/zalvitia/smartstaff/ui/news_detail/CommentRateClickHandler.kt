/*
 * Forwards a comment rating click to the presenter in the same order: the rating change as an Int,
 * then the comment's model, then its CommentRating.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentRating

internal class CommentRateClickHandler(
    private val presenter: NewsDetailPresenter
) : (Int, CommentPresentationModel, CommentRating) -> Unit {
    override fun invoke(
        ratingValueChange: Int,
        model: CommentPresentationModel,
        rating: CommentRating
    ) {
        presenter.onCommentRateClicked(ratingValueChange, model, rating)
    }
}
