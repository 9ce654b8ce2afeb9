/*
 * Callable wrapper: invoking it runs the presenter's getOperationsHistory with no arguments.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class GetOperationsHistoryRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.getOperationsHistory()
    }
}
