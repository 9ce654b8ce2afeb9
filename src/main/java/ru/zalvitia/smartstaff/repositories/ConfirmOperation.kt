/*
 * Resolves the user, then that user's operation, in DssRepository, confirms the operation and
 * returns its approve request as a DssApproveRequest.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssApproveRequest
import dss.models.DssOperation
import dss.models.DssUser

internal suspend fun confirmOperation(user: DssUser, operation: DssOperation): DssApproveRequest {
    val foundUser = DssRepository.findDSSUserOrThrowError(user)
    // Uses the found user, so it must follow the lookup above.
    val foundOperation = DssRepository.findOperationOrThrowError(foundUser, operation)
    val approveRequest = DssRepository.confirmOperationInternal(foundUser, foundOperation)

    return DssApproveRequest.fromApproveRequest(approveRequest)
}
