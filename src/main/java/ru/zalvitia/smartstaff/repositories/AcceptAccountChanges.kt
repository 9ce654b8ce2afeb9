/*
 * Accepts account changes for the repository's copy of the given user and returns the updated user
 * as a DssUser.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssUser

internal suspend fun acceptAccountChanges(user: DssUser): DssUser {
    val foundUser = DssRepository.findDSSUserOrThrowError(user)
    val updatedUser = DssRepository.acceptAccountChangesInternal(foundUser)

    return DssUser.fromUser(updatedUser)
}
