/*
 * Looks up the internal record for a DssUser, fetches that user's operations and converts each
 * one, with its documents, into DssOperation.
 */
package ru.zalvitia.smartstaff.repositories

import dss.models.DssDocument
import dss.models.DssOperation
import dss.models.DssUser

suspend fun getOperationsList(user: DssUser): List<DssOperation> {
    val internalUser = DssRepository.findDSSUserOrThrowError(user)
    // Each operation's transactionId is exposed as operationId.
    return DssRepository.getOperationsListInternal(internalUser).map { operation ->
        DssOperation(
            operationId = operation.transactionId,
            documentCount = operation.documentCount,
            documents = operation.documents.toList().map { DssDocument(it.id, it.documentInfo) }.toList(),
        )
    }.toList()
}
