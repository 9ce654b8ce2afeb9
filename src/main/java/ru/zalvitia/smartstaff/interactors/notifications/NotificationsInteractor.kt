package ru.zalvitia.smartstaff.interactors.notifications

import ru.zalvitia.smartstaff.repositories.notifications.NotificationsRepository

/** The notification bell of the profile: the unread count. */
class NotificationsInteractor {
    suspend fun getUnreadCount() = NotificationsRepository.getUnreadCount()
}
