/*
 * Submits the password step for a resolved user and returns the result as DssUser.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssUser

suspend fun submitPassword(user: DssUser): DssUser {
    val internalUser = DssRepository.findDSSUserOrThrowError(user)
    return DssUser.fromUser(
        DssRepository.submitPasswordInternal(internalUser),
    )
}
