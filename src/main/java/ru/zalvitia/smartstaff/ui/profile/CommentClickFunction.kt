/*
 * Adapts ProfilePresenter.onCommentClicked to a (Commentable) -> Unit, passing the tapped item to
 * the presenter unchanged.
 */
package ru.zalvitia.smartstaff.ui.profile

import ru.zalvitia.smartstaff.ui.profile.models.Commentable

internal class CommentClickFunction(private val `receiver`: ProfilePresenter) : Function1<Commentable,
        Unit> {
    override operator fun invoke(commentable: Commentable) {
        this.receiver.onCommentClicked(commentable)
    }
}
