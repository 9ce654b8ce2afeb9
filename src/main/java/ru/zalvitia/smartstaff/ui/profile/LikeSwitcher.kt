/*
 * Suspend block that flips one item's like state locally, then refreshes it through the presenter
 * when it is a news item.
 */
package ru.zalvitia.smartstaff.ui.profile

import kotlinx.coroutines.flow.FlowCollector
import news.NewsLikeDbModel
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem
import ru.zalvitia.smartstaff.ui.profile.models.Likable
import ru.zalvitia.smartstaff.ui.profile.models.switchLike

internal class LikeSwitcher(
    private val likeClickableItem: Likable,
    private val presenter: ProfilePresenter,
) : suspend (FlowCollector<NewsLikeDbModel>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<NewsLikeDbModel>) {
        // Switching first lets the presenter refresh an item that already shows the new state.
        likeClickableItem.switchLike()
        if (likeClickableItem is INewsItem) {
            presenter.updateNewsItem(likeClickableItem)
        }
    }
}
