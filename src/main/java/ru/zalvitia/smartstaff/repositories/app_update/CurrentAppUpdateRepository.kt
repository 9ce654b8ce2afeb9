/*
 * Exposes the current app update feature information as a read-only property.
 */
package ru.zalvitia.smartstaff.repositories.app_update

import ru.zalvitia.smartstaff.core.domain.features.AppUpdateFeatureEntity

interface CurrentAppUpdateRepository {
    val currentAppUpdateInfo: AppUpdateFeatureEntity
}
