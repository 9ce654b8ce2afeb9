/*
 * Waits, then reports that the news was viewed: the block runs on ioDispatcher, its result goes to
 * sendNewsDetailIsViewedAction, and any failure is only logged.
 */
package ru.zalvitia.smartstaff.ui.news_detail

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import ru.zalvitia.smartstaff.core.utils.logError

internal suspend fun NewsDetailPresenter.sendNewsDetailIsViewed(delaySeconds: Long) {
    delay(delaySeconds * 1000L)
    // The first flowOn moves only the block to ioDispatcher; the second runs onEach and catch on
    // mainDispatcher.
    flow { emit(sendNewsDetailIsViewedBlock()) }
        .flowOn(ioDispatcher)
        .onEach { sendNewsDetailIsViewedAction(it) }
        .catch {
            // Ошибка логируется от имени презентера
            this@sendNewsDetailIsViewed.logError(it)
        }
        .flowOn(mainDispatcher)
        .collect()
}
