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
        /**
         * operationType is always null here. Null document lists become empty lists, and every
         * mapped document has a null documentInfo.
         */
        fun fromApproveRequest(approveRequest: DSSOperationsManager.a_2): DssApproveRequest {
            return DssApproveRequest(
                operationId = approveRequest.a,
                confirmationCode = approveRequest.i,
                operationType = null,
                declinedDocuments = approveRequest.d.orEmpty().map { d -> DssDocument(d.a, null) },
                confirmedDocuments = approveRequest.c.orEmpty().map { d -> DssDocument(d.a, null) }
            )
        }
    }
}
