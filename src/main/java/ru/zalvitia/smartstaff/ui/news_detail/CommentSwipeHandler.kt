/*
 * Passes a comment swipe event, with the comment model, its new SwipeState and its item position,
 * on to the presenter's onCommentSwipe unchanged.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.ui.news_detail.adapters.SwipeState
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

internal class CommentSwipeHandler(
    private val presenter: NewsDetailPresenter
) : (CommentPresentationModel, SwipeState, Int) -> Unit {
    override fun invoke(item: CommentPresentationModel, swipeState: SwipeState, position: Int) {
       presenter.onCommentSwipe(item, swipeState, position)
    }
}
