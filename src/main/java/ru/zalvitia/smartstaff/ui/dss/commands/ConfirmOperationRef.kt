/*
 * Callable wrapper that runs the presenter's confirmOperation whenever it is invoked.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class ConfirmOperationRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.confirmOperation()
    }
}
