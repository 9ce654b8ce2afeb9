/*
 * Enumerates DSS command groups; each constant pairs its name with a fixed string, written without
 * spaces, held in grp.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

enum class DssGrp(val grp: String) {
    MY_DSS("MyDSS"),
    DSS_USERS_MANAGER("DSSUsersManager"),
    DSS_OPERATIONS_MANAGER("DSSOperationsManager"),
    DSS_CERTIFICATES_MANAGER("DSSCertificatesManager"),
    DSS_DEVICES_MANAGER("DSSDevicesManager"),
    DSS_POLICY_MANAGER("DSSPolicyManager"),
}
