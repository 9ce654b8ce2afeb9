/*
 * Applies a likes update from the database model to a Likable item. If that item is also a news
 * item, the presenter then updates it.
 */
package ru.zalvitia.smartstaff.ui.profile

import news.NewsLikeDbModel
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem
import ru.zalvitia.smartstaff.ui.profile.models.Likable

class SubscribeLikesForNewsHandler(
    private val likeClickableItem: Likable, private val presenter: ProfilePresenter
) {

    operator fun invoke(it: NewsLikeDbModel) {
        likeClickableItem.updateLikesModel(it)
        // A Likable item that is not an INewsItem is updated only in place.
        if (likeClickableItem is INewsItem) {
            presenter.updateNewsItem(likeClickableItem)
        }
    }
}
