/*
 * Pages notification entities through PagingInteractor, backed by NotificationsRepository, with
 * optional ListParams.
 */
package ru.zalvitia.smartstaff.interactors.notifications

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.notification.NotificationEntity
import ru.zalvitia.smartstaff.core.customview.paging.flow.PagingInteractor
import ru.zalvitia.smartstaff.repositories.notifications.NotificationsRepository
import ru.zalvitia.smartstaff.ui.notifications.list.model.ListParams

class NotificationsPagingFlow : PagingInteractor<NotificationEntity, ListParams?>(
    NotificationsRepository,
) {
    /**
     * Cold flow: nothing is marked read until it is collected, and it emits a single Unit only
     * after readAllNotifications returns, so an exception skips the emit.
     */
    fun readAllNotificationFlow(): Flow<Unit> = flow {
        NotificationsRepository.readAllNotifications()
        emit(Unit)
    }
}
