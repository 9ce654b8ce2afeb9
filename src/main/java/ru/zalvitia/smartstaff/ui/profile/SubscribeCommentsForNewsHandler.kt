/*
 * Applies a comments update from the database model to a Commentable item. If that item is also a
 * news item, it then asks the presenter to update it.
 */
package ru.zalvitia.smartstaff.ui.profile

import news.NewsCommentsInfoDbModel
import ru.zalvitia.smartstaff.ui.profile.models.Commentable
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem

class SubscribeCommentsForNewsHandler(
    private val commentableItem: Commentable, private val presenter: ProfilePresenter
) {

    suspend operator fun invoke(commentsInfo: NewsCommentsInfoDbModel) {
        commentableItem.updateCommentsModel(commentsInfo)
        // An item that is not an INewsItem is changed in place, and the presenter is not called.
        if (commentableItem is INewsItem) {
            presenter.updateNewsItem(commentableItem)
        }
    }
}
