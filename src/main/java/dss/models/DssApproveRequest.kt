/*
 * Converts the SDK's operation request into the app's approval model, keeping the transaction id
 * as operationId along with the confirmation code.
 */
package dss.models

import ru.zaltevio.mydss.sdk.ui.DSSOperationsManager

data class DssApproveRequest(
    val operationId: String?,
    val confirmationCode: String?,
    val operationType: String?,
    val declinedDocuments: List<DssDocument>,
    val confirmedDocuments: List<DssDocument>
) {
    companion object {
        fun fromApproveRequest(approveRequest: DSSOperationsManager.OperationRequest): DssApproveRequest {
            // operationType is always null, and each document keeps only its id with documentInfo
            // null. A null list becomes empty, and a declined entry that is not a DeclinedDocument
            // makes the cast throw.
            return DssApproveRequest(
                operationId = approveRequest.transactionId,
                confirmationCode = approveRequest.confirmationCode,
                operationType = null,
                declinedDocuments = approveRequest.declinedDocuments.orEmpty().map { d -> DssDocument((d as DSSOperationsManager.DeclinedDocument).id, null) },
                confirmedDocuments = approveRequest.confirmedDocuments.orEmpty().map { d -> DssDocument(d.id, null) }
            )
        }
    }
}
