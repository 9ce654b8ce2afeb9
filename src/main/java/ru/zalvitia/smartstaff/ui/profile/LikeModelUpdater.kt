/*
 * Suspend callback that applies a received like model to one likable item and lets the presenter
 * refresh it.
 */
package ru.zalvitia.smartstaff.ui.profile

import news.NewsLikeDbModel
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem
import ru.zalvitia.smartstaff.ui.profile.models.Likable

internal class LikeModelUpdater(
    private val likeClickableItem: Likable,
    private val presenter: ProfilePresenter,
) : suspend (NewsLikeDbModel) -> Unit {
    override suspend fun invoke(likeModel: NewsLikeDbModel) {
        likeClickableItem.updateLikesModel(likeModel)
        // Only news items reach the presenter; other likables just keep the model.
        if (likeClickableItem is INewsItem) {
            presenter.updateNewsItem(likeClickableItem)
        }
    }
}
