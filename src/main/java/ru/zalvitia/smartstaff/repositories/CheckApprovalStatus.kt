/*
 * Refreshes the approval status of the repository's copy of the given user and returns the updated
 * user as a DssUser.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssUser

internal suspend fun checkApprovalStatus(user: DssUser): DssUser {
    val foundUser = DssRepository.findDSSUserOrThrowError(user)
    val updatedUser = DssRepository.checkApprovalStatusInternal(foundUser)

    return DssUser.fromUser(updatedUser)
}
