package ru.zalvitia.smartstaff.ui.profile

import news2.ArticleEntity
import ru.zalvitia.smartstaff.core.customview.paging.LoadResult
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem

/**
 * A typed wrapper around mapToINewsItemsPagingResult, usable wherever a LoadResult mapper
 * function is expected.
 */
class MapToNewsItemsPagingResultRef(
    private val receiver: ProfilePresenter
) : (LoadResult<ArticleEntity>) -> LoadResult<INewsItem> {

    override fun invoke(result: LoadResult<ArticleEntity>): LoadResult<INewsItem> =
        receiver.mapToINewsItemsPagingResult(result)
}
