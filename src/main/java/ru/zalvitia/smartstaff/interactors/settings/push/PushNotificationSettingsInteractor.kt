/*
 * Fetches push notification subscription categories from the repository and converts each one into
 * an entity that keeps only its title and category.
 */
package ru.zalvitia.smartstaff.interactors.settings.push

import ru.zalvitia.smartstaff.interactors.settings.push.model.PushNotificationCategoryEntity
import ru.zalvitia.smartstaff.repositories.push_notifications.PushNotificationsSubsRepository

class PushNotificationSettingsInteractor {

    suspend fun getCategories(): List<PushNotificationCategoryEntity> {
        val models = PushNotificationsSubsRepository.getCategories()

        // The result has the same order and count as the repository list, and all other model
        // fields are dropped.
        val converted = models.map {
            PushNotificationCategoryEntity(
                title = it.title,
                category = it.category
            )
        }

        return converted
    }
}
