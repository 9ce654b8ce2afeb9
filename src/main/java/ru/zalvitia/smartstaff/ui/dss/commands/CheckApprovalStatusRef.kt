/*
 * Zero-argument callback that forwards each invocation to the presenter's checkApprovalStatus.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class CheckApprovalStatusRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.checkApprovalStatus()
    }
}
