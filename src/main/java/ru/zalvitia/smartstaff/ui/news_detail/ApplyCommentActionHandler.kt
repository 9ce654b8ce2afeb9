/*
 * Wraps NewsDetailPresenter.onApplyCommentAction as a (View, CommentPresentationModel,
 * CommentAction) function value and passes all three arguments on unchanged.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import android.view.View
import ru.zalvitia.smartstaff.ui.news_detail.adapters.CommentAction
import ru.zalvitia.smartstaff.ui.news_detail.models.CommentPresentationModel

internal class ApplyCommentActionHandler(
    private val presenter: NewsDetailPresenter
) : (View, CommentPresentationModel, CommentAction) -> Unit {

    override fun invoke(view: View, model: CommentPresentationModel, action: CommentAction) {
        presenter.onApplyCommentAction(view, model, action)
    }
}
