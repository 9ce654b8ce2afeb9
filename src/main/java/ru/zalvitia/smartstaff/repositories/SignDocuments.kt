/*
 * Signs the given documents with the given parameters for a resolved user and returns one
 * DssSignResults per internal result.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssDocument
import dss.models.DssSignParams
import dss.models.DssSignResults
import dss.models.DssUser

suspend fun signDocuments(
    user: DssUser,
    documents: List<DssDocument>,
    signParams: DssSignParams,
): List<DssSignResults> {
    val internalUser = DssRepository.findDSSUserOrThrowError(user)
    // Each internal result is copied field by field: refId, originalRefId, status, error and
    // errorDescription.
    return DssRepository.signDocumentsInternal(
        user = internalUser,
        documents = documents,
        signParams = signParams,
    ).map { signResults ->
        DssSignResults(
            signResults.refId,
            signResults.originalRefId,
            signResults.status,
            signResults.error,
            signResults.errorDescription,
        )
    }
}
