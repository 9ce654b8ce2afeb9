/*
 * Zero-argument callback forwarding each invocation to the presenter's getOperations.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class GetOperationsRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.getOperations()
    }
}
