/*
 * Forwards one views result into the presenter's views flow, suspending for as long as emit does.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import ru.zalvitia.smartstaff.data.api.model.news_detail.NewsViewsNetworkModel

suspend fun NewsDetailPresenter.emitNewsDetailViews(it: NewsViewsNetworkModel) {
    newsDetailViewsFlow.emit(it)
}
