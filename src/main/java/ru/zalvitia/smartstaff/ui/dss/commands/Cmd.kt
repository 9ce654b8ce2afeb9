/*
 * Three task constants, each carrying its string command name in cmd.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

enum class Cmd(
    val cmd: String
) {
    SHARE_USER_ID("shareUserId"),
    CONFIRM_OPERATION_TASK("confirmOperationTask"),
    CREATE_DSS_USER_WITH_INIT_QR_TASK("createDSSUserWithInitQRTask")
}
