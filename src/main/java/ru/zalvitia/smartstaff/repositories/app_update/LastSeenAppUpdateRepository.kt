/*
 * Contract for saving and reading the last-seen app update entity for each destination, where
 * reads may return null.
 */
package ru.zalvitia.smartstaff.repositories.app_update

import ru.zalvitia.smartstaff.core.domain.features.AppUpdateEntity
import ru.zalvitia.smartstaff.interactors.app_update.AppUpdateInteractor.AppUpdateDestination

interface LastSeenAppUpdateRepository {
    fun updateLastSeenVersion(destination: AppUpdateDestination, entity: AppUpdateEntity)
    fun getLastSeenVersion(destination: AppUpdateDestination): AppUpdateEntity?
}
