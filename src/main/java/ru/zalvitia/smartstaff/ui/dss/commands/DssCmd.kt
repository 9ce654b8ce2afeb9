/*
 * Lists seventeen operation constants, each bound to the exact command string held in cmd. The
 * strings are camelCase while the constant names are upper snake case, so valueOf with one of
 * these strings throws IllegalArgumentException; look a constant up by comparing cmd instead.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

enum class DssCmd(
    val cmd: String
) {
    INIT(
        cmd = "init"
    ),
    ACCEPT_ACCOUNT_CHANGES(
        cmd = "acceptAccountChanges"
    ),
    CHECK_APPROVAL_STATUS(
        cmd = "checkApprovalStatus"
    ),
    CREATE_DSS_USER_WITH_APPROVAL(
        cmd = "createDSSUserWithApproval"
    ),
    CREATE_DSS_USER_WITH_INIT_QR(
        cmd = "createDSSUserWithInitQR"
    ),
    DELETE(
        cmd = "delete"
    ),
    GET_OPERATIONS_HISTORY(
        cmd = "getOperationsHistory"
    ),
    LIST_STORAGE(
        cmd = "listStorage"
    ),
    SUBMIT_PASSWORD(
        cmd = "submitPassword"
    ),
    UPDATE_STATUS(
        cmd = "updateStatus"
    ),
    CONFIRM_OPERATION(
        cmd = "confirmOperation"
    ),
    GET_OPERATIONS_LIST(
        cmd = "getOperationsList"
    ),
    SIGN_DOCUMENTS(
        cmd = "signDocuments"
    ),
    UPLOAD_DOCUMENT(
        cmd = "uploadDocument"
    ),
    LIST_CERTIFICATES(
        cmd = "listCertificates"
    ),
    PROCESS_AWAITING_DEVICE(
        cmd = "processAwaitingDevice"
    ),
    /**
     * The string is passed positionally here, which sets the same cmd property that the named
     * arguments above set.
     */
    GET_DSS_SIGN_PARAMS(
        "getDSSSignParams"
    )
}
