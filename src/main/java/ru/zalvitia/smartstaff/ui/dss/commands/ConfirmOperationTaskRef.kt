/*
 * Zero-argument callback that forwards each invocation to the presenter's confirmOperationTask
 * method.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class ConfirmOperationTaskRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.confirmOperationTask()
    }
}
