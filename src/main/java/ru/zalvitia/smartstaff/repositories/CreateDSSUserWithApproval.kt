/*
 * Creates a user in DssRepository from the device name, token and device UID and returns it as a
 * DssUser.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssUser

internal suspend fun createDSSUserWithApproval(
    deviceName: String,
    token: String,
    deviceUid: String
): DssUser {
    val user = DssRepository.createDSSUserWithApprovalInternal(deviceName, token, deviceUid)

    return DssUser.fromUser(user)
}
