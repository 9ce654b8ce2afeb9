/*
 * Callable wrapper that runs the presenter's listStorage whenever it is invoked.
 */
package ru.zalvitia.smartstaff.ui.dss.commands

internal class ListStorageRef(
    private val receiver: DssCommandsPresenter
) : () -> Unit {
    override operator fun invoke() {
        receiver.listStorage()
    }
}
