/*
 * Resolves the user in DssRepository and deletes it without suspending, returning the deleted user
 * as a DssUser.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssUser

internal fun deleteUser(user: DssUser): DssUser {
    val foundUser = DssRepository.findDSSUserOrThrowError(user)
    val deletedUser = DssRepository.deleteUserInternal(foundUser)

    return DssUser.fromUser(deletedUser)
}
