/*
 * Runs the awaiting-device step for a resolved user and returns a DssAction.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssUser
import ru.zalvitia.smartstaff.interactors.dss.models.DssAction

suspend fun processAwaitingDevice(user: DssUser): DssAction {
    val internalUser = DssRepository.findDSSUserOrThrowError(user)
    // The upper-cased result name must match a DssAction constant.
    return DssAction.valueOf(DssRepository.processAwaitingDeviceInternal(internalUser).name.uppercase())
}
