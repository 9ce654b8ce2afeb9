/*
 * Creates a user from a device name and token via DssRepository, returned as a DssUser.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssUser

internal suspend fun createDSSUserWithInitQR(deviceName: String, token: String): DssUser {
    val user = DssRepository.createDSSUserWithInitQRInternal(deviceName, token)

    return DssUser.fromUser(user)
}
