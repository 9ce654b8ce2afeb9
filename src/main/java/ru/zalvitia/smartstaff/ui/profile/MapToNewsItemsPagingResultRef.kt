package ru.zalvitia.smartstaff.ui.profile

import news2.ArticleEntity
import ru.zalvitia.smartstaff.core.customview.paging.PagingResult
import ru.zalvitia.smartstaff.ui.profile.models.INewsItem

/**
 * A typed wrapper around mapToINewsItemsPagingResult, usable wherever a PagingResult mapper
 * function is expected.
 */
class MapToNewsItemsPagingResultRef(
    private val receiver: ProfilePresenter
) : (PagingResult<ArticleEntity>) -> PagingResult<INewsItem> {

    override fun invoke(result: PagingResult<ArticleEntity>): PagingResult<INewsItem> =
        receiver.mapToINewsItemsPagingResult(result)
}
